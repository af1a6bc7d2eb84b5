/*
 * Pairs a bitmap with the matrix to draw it with, and builds the horizontal mirror matrix.
 */
package cn.com.nd.fishery.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 一张图和画它时用的变换矩阵（矩阵为 null 表示不变换）。
 */
public class MatrixImage {

    private Bitmap image;
    private Matrix matrix;

    public MatrixImage(Bitmap image, Matrix matrix) {
        this.image = image;
        this.matrix = matrix;
    }

    public Bitmap getImage() {
        return image;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * 水平翻转：x 变成 width - x，翻转后的图仍占 0..width。
     */
    public static Matrix genHMirrorMatrix(int width) {
        Matrix m = new Matrix();
        m.setScale(-1, 1);
        // postTranslate applies after the scale, so x 0 maps to width; a preTranslate would shift
        // before mirroring and land at -x - width.
        m.postTranslate(width, 0);
        return m;
    }
}
