package cn.com.nd.fishery.util.zip;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * 解压时逐个决定压缩包里的条目解到哪里。
 */
public interface DecompressFilter {

    /**
     * @param entry 压缩包里的条目
     * @return 解压到的文件（目录条目则为要建的目录），返回 null 表示跳过该条目
     */
    File filter(ZipEntry entry);
}
