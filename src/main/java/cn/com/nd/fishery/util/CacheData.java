/*
 * Keeps one lazily created, process-wide instance that owns a list of crops and a list of mucks.
 * Two static fields hold one current crop and muck that any caller can read or replace.
 */
package cn.com.nd.fishery.util;

import cn.com.nd.fishery.shop.Crop;
import cn.com.nd.fishery.shop.Muck;

import java.util.ArrayList;

public class CacheData {
	
	public static Muck op_muck;
	public static Crop op_crop;
	
	
	
	private static CacheData cache = null;

	public ArrayList<Crop> mCropList = null;
	public ArrayList<Muck> mMuckList = null;
		
	
	/**
	 * 构造器
	 */
	private CacheData(){
		
		mCropList = new ArrayList<Crop>();
		mMuckList = new ArrayList<Muck>();
				
	}

	/**
	 * 请求垃圾回收
	 */
	public void requestGarbageCollection() {
		
		System.gc();
	}
	
	
		
	/**
	 * The null test runs twice, once outside the lock and once inside, so threads that race past
	 * the first test still build only one instance.
	 */
	public static CacheData getInstance(){
		if(cache == null){
			synchronized (CacheData.class) {
				if(cache == null){
					cache = new CacheData();
				}
			}
		}
		
		return cache;
	}
	
	
	
	
	
}
