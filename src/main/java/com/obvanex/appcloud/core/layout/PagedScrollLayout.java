/*
 * Shows items from a JSON array as buttons in one wide table inside a horizontal scroll view,
 * paged by screen width, with radio-button dots below when there are two or more pages. bindConfig
 * reads the row and column counts and places the container; bindData then builds rows and dots
 * from them. Touch events go through PageTouchListener to the gesture detector, whose onScroll
 * drags the content and onFling turns pages. scrollToPage moves to a whole page, updating
 * currentPage and the checked dot, while pageListener drives each button's selection and a click
 * opens its href.
 */
package com.obvanex.appcloud.core.layout;

import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.core.listener.PageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PagedScrollLayout extends BaseLayout implements GestureDetector.OnGestureListener {
    public static StyledButton item=null;
    /**
     * StyledButtons from the last bindData, in array order; PageSelectionListener walks this list.
     */
    List items;
    private LinearLayout rootLayout;
    HorizontalScrollView scrollView;
    private TableLayout pageTable;
    private RadioGroup indicatorGroup;
    /**
     * Number of screen-width pages; it is 0 until bindData runs, which makes scrollToPage ignore
     * every index.
     */
    private int pageCount;
    /**
     * Columns per page and rows; they default to 5 and 1 and are replaced from layoutStyle in
     * bindConfig.
     */
    private int itemsPerPage;
    private int maxRows;
    private int itemWidth;
    GestureDetector gestureDetector;
    /**
     * Index of the page shown, kept between 0 and pageCount-1 by scrollToPage.
     */
    int currentPage;
    public static String shareName = "share";
    /**
     * Each dot's id is radioIdBase plus its page index, so page 0 has id 100.
     */
    private final int radioIdBase = 100;
    public PageListener pageListener;
    /**
     * Set by onFling and cleared by PageTouchListener on each event, so the listener skips its own
     * snap after a fling.
     */
    boolean isFlinging;

    public PagedScrollLayout(AppcloudActivity activity) {
        super(activity);
        items = new ArrayList();
        // The tree is rootLayout stacking the scroll view over the dot group; the scroll view
        // holds pageTable, whose rows are as wide as all pages together.
        rootLayout = new LinearLayout(super.activity);
        rootLayout.setId(R.id.share);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView = new HorizontalScrollView(super.activity);
        scrollView.setId(R.id.share_container);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(scrollParams);
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tableParams.gravity = Gravity.CENTER_VERTICAL;
        pageTable = new TableLayout(super.activity);
        pageTable.setId(R.id.share_main);
        indicatorGroup = new RadioGroup(super.activity);
        indicatorGroup.setId(R.id.indicator);
        indicatorGroup.setOrientation(RadioGroup.HORIZONTAL);
        indicatorGroup.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(pageTable, tableParams);
        rootLayout.addView(scrollView);
        rootLayout.addView(indicatorGroup);
        super.addContent(rootLayout);
        itemsPerPage = 5;
        maxRows = 1;
        // This class is the gesture listener, so its onScroll and onFling receive the events fed
        // in by PageTouchListener.
        gestureDetector = new GestureDetector(this);
        currentPage = 0;
        pageCount = 0;
        scrollView.setOnTouchListener(new PageTouchListener(this));
        isFlinging = false;
        pageListener = new PageSelectionListener(this);
    }


    // 转动页面
    void scrollToPage(int pageIndex) {
        // Out-of-range indices make the call do nothing, so moving before the first page or past
        // the last has no effect.
        if (pageIndex < 0 || pageIndex >= pageCount)
            return;
        // Page n starts at n screen widths, so page 2 on a 720 px screen is at x 1440.
        scrollView.scrollTo(pageIndex * DisplayUtils.screenWidth, 0);
        currentPage = pageIndex;
        // Checking id currentPage+100 moves the dot; with fewer than two pages no dots exist.
        indicatorGroup.check(currentPage + radioIdBase);
    }

    /**
     * Builds one table row from itemCount consecutive items starting at startIndex.
     */
    private void addPageItems(JSONArray array, int startIndex, int itemCount) {
        if (array == null)// 分页布局控件的显示数据
        {
            return;
        }
        TableRow row = new TableRow(super.activity);
        JSONObject oneItem;
        StyledButton btn;
        for (int i = 0; i < itemCount; i++) {
            // Reads array positions startIndex through startIndex+itemCount-1.
            oneItem = array.optJSONObject(startIndex++);
            if(oneItem==null)//多于一列时，有可能数目不均，剩余的列value==null
            {
            	// An absent object ends the method here, before the row is added to pageTable.
            	return;
            }
            btn = new StyledButton(super.activity);
            btn.loadStyle(oneItem);
            btn.applyStyle();
            // Each button gets pageListener for selection, then lock(), then an ItemClickCallback
            // that opens its href.
            btn.setClickListener(pageListener);
            btn.lock();
            btn.touchHandler.setListener(new ItemClickCallback(this,btn));
            TableRow.LayoutParams cellParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            cellParams.gravity = Gravity.CENTER;
            cellParams.weight = 1.0f;
            cellParams.topMargin = 0;
            cellParams.bottomMargin = 0;
            row.setGravity(Gravity.CENTER);
            row.addView(btn, i, cellParams);
            items.add(btn);
        }
        // Row width is pageCount screen widths, so the table spans every page and the scroll view
        // can move across them.
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(pageCount
                * DisplayUtils.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.width = pageCount * DisplayUtils.screenWidth;
        rowParams.gravity = Gravity.CENTER_VERTICAL;
        pageTable.addView(row, rowParams);
    }

    @Override
    public void bindData(JSONArray array) {
        // Null or empty input keeps the current rows and dots.
        if (array == null || array.length() == 0)
            return;

        // Reset before rebuilding so old buttons and page state do not mix with the new data.
        items.clear();
        currentPage = 0;
        pageCount = 0;
        int onePageColumn;
        int oneColumnRow;
        int numPerRow;
        pageTable.removeAllViews();
        // Example: 7 items, 5 per page, 1 row gives onePageColumn 5, numPerRow 1, oneColumnRow 1,
        // defaultPageCount 1, pageCount (7+4)/5 = 2 and mod 2.
        if (itemsPerPage > array.length())
            onePageColumn = array.length();
        else
            onePageColumn = itemsPerPage;
        numPerRow = array.length() / onePageColumn;
        if (numPerRow >= maxRows)
            oneColumnRow = maxRows;
        else
            oneColumnRow = numPerRow;
        itemWidth = DisplayUtils.screenWidth / onePageColumn;
        int defaultPageCount = array.length()/ (oneColumnRow * onePageColumn);
        // Ceiling division: a partly filled last page still counts as a page.
        pageCount = (array.length() + (oneColumnRow * onePageColumn)-1)  / (oneColumnRow * onePageColumn);

        indicatorGroup.removeAllViews();
        indicatorGroup.clearCheck();
        // A single page gets no dots.
        if (pageCount >= 2) {
            RadioButton radioButton;
            for (int i = 0; i < pageCount; i++) {
                radioButton = new RadioButton(super.activity);
                radioButton.setId(i + radioIdBase);
                radioButton.setButtonDrawable(R.drawable.indicator);
                RadioGroup.LayoutParams dotParams = new RadioGroup.LayoutParams(
                        DisplayUtils.dipToPx(10), DisplayUtils.dipToPx(10));
                indicatorGroup.addView(radioButton, dotParams);
            }
            // Dot 0 starts checked, matching currentPage 0.
            indicatorGroup.check(radioIdBase);
        }
        int index = 0;
        int mod=array.length()%(oneColumnRow * onePageColumn);//如果有余数，则需要补加列
        // Each pass builds one table row; in the 7-item example itemNum is 1*5=5, mod becomes
        // 2-5=-3, itemNum grows by -3+5=2 to 7, mod resets to 0, and row 0 takes items 0 to 6.
        for (int j = 0; j < oneColumnRow; j++) {
        	int itemNum=defaultPageCount *onePageColumn;
        	mod=mod-onePageColumn;
        	if(mod>=0)
        		itemNum+=onePageColumn;
        	else if(mod<0)
        		itemNum+=(mod+onePageColumn);
        	if(mod<0)
        		mod=0;
            addPageItems(array, index, itemNum);
            index += itemNum;
        }

    }

    @Override
    public void bindConfig(JSONObject jo) {
        super.bindConfig(jo);
        if (jo == null)
            return;
        if (!jo.isNull("layout"))// 用来显示分页布局的控件的样式属性
            super.layoutType = JsonUtils.getInt(jo, "layout", super.layoutType);
        // Whatever "layout" held, the app config's single-picture flag decides: type 2 when it is
        // set, type 1 otherwise.
        if(super.activity.appManager.appConfig.isViewSinglePicFlag()){//APP配置单图模版
            super.layoutType = 2;
        }else{
            super.layoutType = 1;
        }

        if (super.layoutType == 2) {
            // Posting defers the rule change until rootLayout's queue runs on the UI thread; both
            // runnables cast container's params to RelativeLayout.LayoutParams, so container must
            // be a child of a RelativeLayout.
            rootLayout.post(new AlignBottomRunnable(this));
        } else if (super.layoutType == 1) {
            rootLayout.post(new PlaceAboveRunnable(this));
        }
        // These counts only take effect on the next bindData.
        maxRows = layoutStyle.rowCount;
        itemsPerPage = layoutStyle.columnCount;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, final MotionEvent e2,
                           final float velocityX, float velocityY) {
        Log.v("footer", "xxx-: fling:" + velocityX);
        if (e1 == null) {
            Log.v("footer", "xxx-: touch event1 is null:" + velocityX);
        }
        // With a 300 px/s threshold, a negative velocityX (finger moving left) goes to the next
        // page and a positive one to the previous page; slower flings snap back to currentPage.
        if (Math.abs(velocityX) > 300) {
            if (velocityX < 0) {
                scrollToPage(currentPage + 1);
            } else {
                scrollToPage(currentPage - 1);
            }
        } else {
            scrollToPage(currentPage);
        }
        // Set after scrolling so PageTouchListener skips its own snap on the same ACTION_UP.
        isFlinging = true;

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, final MotionEvent e2,
                            float distanceX, float distanceY) {
        Log.v("footer", "xxx-: scroll,distanceX=" + distanceX + "--xoffset:"
                + scrollView.getScrollX());
        // distanceX is positive when the finger moves left, so the content follows the finger.
        scrollView.scrollBy((int) distanceX, 0);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
