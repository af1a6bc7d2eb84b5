/*
 * Draws the notice board bitmap at its map position and the owner's note inside a separately set
 * text area, and hit-tests the board.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.game.frame.view.IDraw;

/**
 * 池塘边的公告牌：牌子的图片和主人写的留言（写在背景 xml 给出的文字区里）。
 */
public class CallBoardWidget extends Widget implements IDraw {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap board;
    private String note;
    private int x, y;
    /**
     * Board and note area are placed independently, so moving the board does not move the note
     * area.
     */
    private int noteX, noteY, noteWidth, noteHeight;

    public CallBoardWidget(int textSize) {
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        board = Images.loadBitmap(R.drawable.call_board, true);
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 牌子左上角在地图上的位置。
     */
    public void setOPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 留言文字区在地图上的位置和大小。
     */
    public void setNoteArea(int x, int y, int w, int h) {
        noteX = x;
        noteY = y;
        noteWidth = w;
        noteHeight = h;
    }

    public boolean inRange(int x, int y) {
        // Hits are tested against the board bitmap's size only.
        return x >= this.x && x < this.x + board.getWidth() && y >= this.y
                && y < this.y + board.getHeight();
    }

    public void draw(Canvas c) {
        c.drawBitmap(board, x, y, null);
        // A null or empty note draws just the board.
        if (note != null && note.length() > 0) {
            drawText(c, paint, noteX, noteY, noteWidth, noteHeight, 0, note);
        }
    }
}
