/*
 * Saves a stream to a file and unpacks zip archives. save and the directory form of deCompress
 * both go through unzip into the filter-based deCompress: unzip supplies a filter that maps each
 * entry name under one directory, and extract writes each accepted entry through transfer.
 */
package cn.com.nd.fishery.util.zip;

import cn.com.nd.android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zip 包的保存与解压。
 */
public class Zip {

    /**
     * 把输入流存成 savePath 文件，读完后关闭输入流。
     * @param outDecompress 为 true 时再把它解压到 savePath 所在的目录
     */
    public void save(InputStream inputStream, String savePath, boolean outDecompress)
            throws IOException {
        File file = new File(savePath);
        // Parent directories are created first so FileOutputStream does not fail on a new path.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            transfer(inputStream, out);
        } finally {
            inputStream.close();
            out.close();
        }
        // Unpacking runs only after the output is closed, so the archive on disk is complete.
        if (outDecompress) {
            unzip(savePath, file.getParentFile());
        }
    }

    /**
     * 把 zipPath 解压到 decompressDir 目录下，保持包里的目录结构。
     * @return 是否成功
     */
    public boolean deCompress(String zipPath, String decompressDir) {
        try {
            unzip(zipPath, new File(decompressDir));
            return true;
        } catch (IOException e) {
            Log.e(e);
            return false;
        }
    }

    /**
     * 按 decompressFilter 给出的位置解压 zipPath，过滤器返回 null 的条目跳过。
     */
    public void deCompress(String zipPath, DecompressFilter decompressFilter)
            throws IOException {
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = decompressFilter.filter(entry);
                if (target != null) {
                    extract(zipFile, entry, target);
                }
            }
        } finally {
            // Closed in finally so an exception from the filter or an entry still releases the
            // archive.
            zipFile.close();
        }
    }

    private void unzip(String zipPath, final File dir) throws IOException {
        deCompress(zipPath, new DecompressFilter() {
            @Override
            public File filter(ZipEntry entry) {
                return new File(dir, entry.getName());
            }
        });
    }

    private void extract(ZipFile zipFile, ZipEntry entry, File target) throws IOException {
        // Directory entries only create their directory; nothing is copied.
        if (entry.isDirectory()) {
            target.mkdirs();
            return;
        }
        // File entries may come before or without their directory entry, so parents are made here
        // too.
        target.getParentFile().mkdirs();
        InputStream in = zipFile.getInputStream(entry);
        OutputStream out = new FileOutputStream(target);
        try {
            transfer(in, out);
        } finally {
            in.close();
            out.close();
        }
    }

    private void transfer(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        // Copies in 4096-byte chunks until end of stream; neither stream is closed here.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
