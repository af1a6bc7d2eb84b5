package cn.com.nd.fishery.global;

import cn.com.nd.game.frame.app.ApplicationEx;

/**
 * 程序的 Application：启动时把自己交给 Farm，之后的请求和资源都从这个 context 取。
 */
public class FarmApplication extends ApplicationEx {

    @Override
    public void onCreate() {
        super.onCreate();
        Farm.setApplicationContext(this);
    }
}
