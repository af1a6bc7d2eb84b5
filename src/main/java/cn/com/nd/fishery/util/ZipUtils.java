/*
 * Thin static entry points that create a new Zip for each call and forward to it, either saving a
 * stream to savePath or decompressing a zip file into a directory or through a DecompressFilter.
 */
package cn.com.nd.fishery.util;

import cn.com.nd.fishery.util.zip.DecompressFilter;
import cn.com.nd.fishery.util.zip.Zip;

import java.io.IOException;
import java.io.InputStream;

public class ZipUtils {

	public static void saveZip(InputStream inputStream, String savePath,
			boolean outDecompress) throws IOException {
		Zip zip = new Zip();
		zip.save(inputStream, savePath, outDecompress);
	}

	public static void saveZip(InputStream inputStream, String savePath)
			throws IOException {
		// Defaults outDecompress to false.
		saveZip(inputStream, savePath, false);
	}

	public static boolean deCompressZip(String zipPath, String decompressDir) {
		return new Zip().deCompress(zipPath, decompressDir);
	}

	public static void deCompressZip(String zipPath,
			DecompressFilter decompressFilter) throws IOException {
		new Zip().deCompress(zipPath, decompressFilter);
	}
}
