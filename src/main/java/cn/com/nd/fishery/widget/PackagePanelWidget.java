/*
 * A paged row of cells showing either backpack items or nets, with left and right arrow zones at
 * the two ends of a background bitmap. updateItems and updateNets store lists from the server and
 * switch which one draw shows, resetting to page 0 only when the kind changes. onClickGrid turns a
 * tap into a page change or a toggle of the selection, which getSelectedItem and reduceItem then
 * act on. The column count is fixed at construction, and each page shows cols entries starting at
 * page * cols.
 */
package cn.com.nd.fishery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.PackageItem;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.global.Farm;

import java.util.List;

/**
 * 常用道具面板：一排格子放背包里的物品（自己的池塘）或渔网（好友的池塘），
 * 两头的 pack_left / pack_right 翻页。点格子选中物品，再点池塘用它。
 */
public class PackagePanelWidget {
    private final Bitmap bg;
    private final Bitmap left;
    private final Bitmap right;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint();
    /**
     * cols is how many whole cells fit between the arrows. It is at least 1 even when a cell is
     * wider than that space.
     */
    private final int cellWidth, cellHeight, cols;
    private int x, y;
    private boolean visible;
    private List<PackageItem> items, nets;
    private boolean showNets;
    /**
     * Zero-based page of the shown list. It is reset only when the shown kind switches.
     */
    private int page;
    /**
     * The selection is held by reference. reduceItem changes the same object that is drawn, and a
     * second tap deselects by identity.
     */
    private PackageItem selected;

    public PackagePanelWidget(Context context, int bgRes, boolean visible, int textSize,
                              int cellWidth, int cellHeight) {
        bg = Images.loadBitmap(bgRes, true);
        left = Images.loadBitmap(R.drawable.pack_left, true);
        right = Images.loadBitmap(R.drawable.pack_right, true);
        this.visible = visible;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        // Example: a 420-pixel background with two 16-pixel arrows leaves 388. That fits 5 cells
        // of 65 (325), so cols is 5 and 63 pixels are spare.
        cols = Math.max(1, (bg.getWidth() - left.getWidth() - right.getWidth()) / cellWidth);
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(2);
        selectPaint.setColor(Color.YELLOW);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return bg.getHeight();
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean inRange(int x, int y) {
        return visible && x >= this.x && x < this.x + bg.getWidth() && y >= this.y
                && y < this.y + bg.getHeight();
    }

    /**
     * 背包变了（用了、买了东西）就要重新向服务器取。
     */
    public boolean isDirty() {
        // The flag lives in shared Farm state, not in this panel, so it reflects changes made
        // anywhere.
        return Farm.isPackageDirty();
    }

    /**
     * 服务器给的背包物品（3001），并显示它们。
     */
    public void updateItems(List<PackageItem> items) {
        this.items = items;
        updateItemList();
    }

    /**
     * 显示已经取到的背包物品。
     */
    public void updateItemList() {
        // Reshowing items keeps the page; it resets only when switching from nets back to items.
        if (showNets) {
            page = 0;
        }
        showNets = false;
    }

    /**
     * 服务器给的渔网（3007），并显示它们。
     */
    public void updateNets(List<PackageItem> nets) {
        this.nets = nets;
        updateItemListForNet();
    }

    /**
     * 显示已经取到的渔网。
     */
    public void updateItemListForNet() {
        // Mirror of updateItemList: the page resets only when coming from the item list.
        if (!showNets) {
            page = 0;
        }
        showNets = true;
    }

    private List<PackageItem> shown() {
        return showNets ? nets : items;
    }

    private int cellLeft(int i) {
        // The spare width is split evenly on both sides so the row is centred. With the numbers
        // above, free is 63 and cell 0 starts at x + 16 + 31.
        int free = bg.getWidth() - left.getWidth() - right.getWidth() - cols * cellWidth;
        return x + left.getWidth() + free / 2 + i * cellWidth;
    }

    /**
     * 点面板：两头翻页，点格子选中（或取消选中）格子里的物品；nets 为 true 时选的是渔网。
     */
    public void onClickGrid(int sx, int sy, boolean nets) {
        // The list is chosen by the nets argument, not by showNets. The caller must pass the kind
        // currently shown for taps to match what is drawn.
        List<PackageItem> list = nets ? this.nets : items;
        int count = list == null ? 0 : list.size();
        if (sx < x + left.getWidth()) {
            if (page > 0) {
                page--;
            }
        } else if (sx >= x + bg.getWidth() - right.getWidth()) {
            // The page only advances if the next page has an entry. With cols 5 and 7 entries,
            // page 0 goes to 1 (5 < 7), but page 1 stays (10 >= 7).
            if ((page + 1) * cols < count) {
                page++;
            }
        } else {
            // A tap left of the first cell gives a negative offset that integer division rounds to
            // 0. The sx >= cellLeft(0) check below is what rejects it.
            int i = (sx - cellLeft(0)) / cellWidth;
            int index = page * cols + i;
            // i < cols rejects taps in the spare space right of the last cell. index < count
            // rejects empty cells on a partly filled last page.
            if (sx >= cellLeft(0) && i < cols && index < count) {
                PackageItem item = list.get(index);
                // Tapping the selected item again clears the selection.
                selected = item == selected ? null : item;
            }
        }
    }

    public PackageItem getSelectedItem() {
        return selected;
    }

    public void clearSelected() {
        selected = null;
    }

    /**
     * 选中的物品用掉了一个。
     */
    public void reduceItem() {
        if (selected != null) {
            selected.decrease();
        }
    }

    public void draw(Canvas c) {
        if (!visible) {
            return;
        }
        c.drawBitmap(bg, x, y, null);
        // Both arrows are centred vertically on the background.
        int arrowTop = y + (bg.getHeight() - left.getHeight()) / 2;
        c.drawBitmap(left, x, arrowTop, null);
        c.drawBitmap(right, x + bg.getWidth() - right.getWidth(), arrowTop, null);
        List<PackageItem> list = shown();
        if (list == null) {
            return;
        }
        // The cell is centred vertically. Inside it, the icon takes the top and the count text the
        // bottom.
        int top = y + (bg.getHeight() - cellHeight) / 2;
        int textHeight = (int) paint.getFontSpacing();
        // The loop stops at cols cells or at the end of the list, whichever comes first.
        for (int i = 0; i < cols && page * cols + i < list.size(); i++) {
            PackageItem item = list.get(page * cols + i);
            int cx = cellLeft(i);
            Bitmap b = Images.loadBitmap(item.getItemType(), item.getItemId());
            // The icon is a square fitted to the cell width or the height left above the text,
            // minus 4 for a 2-pixel margin.
            int size = Math.min(cellWidth, cellHeight - textHeight) - 4;
            int ix = cx + (cellWidth - size) / 2;
            // The bitmap is scaled into that square whatever its own size.
            c.drawBitmap(b, null, new Rect(ix, top + 2, ix + size, top + 2 + size), null);
            Bitmap star = item.getStarBitmap();
            if (star != null) {
                c.drawBitmap(star, ix, top + 2, null);
            }
            // Nets and items keep their counts in different fields.
            int num = showNets ? item.getNetNum() : item.getItemNum();
            // Raising the baseline by the descent puts the bottom of the text on the cell's bottom
            // edge.
            c.drawText("×" + num, cx + cellWidth / 2f, top + cellHeight - paint.descent(), paint);
            if (item == selected) {
                // The rectangle is inset by 1 so the 2-pixel stroke stays inside the cell.
                c.drawRect(cx + 1, top + 1, cx + cellWidth - 1, top + cellHeight - 1, selectPaint);
            }
        }
    }
}
