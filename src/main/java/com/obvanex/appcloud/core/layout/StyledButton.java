/*
 * Button built as a frame. An inner Button shows the text and an icon as a compound drawable, an
 * overlay RelativeLayout above it holds an optional badge, and the frame's own background shows
 * the image or color. loadStyle merges a JSON style into the ButtonStyle, and applyStyle turns it
 * into backgrounds, icons, text colors and layout parameters, loading uncached images through
 * ImageLoader callbacks. The selected flag, changed by applySelection, chooses between bgImg and
 * foreImg and between icon and toggleIcon. Every touch is taken by the frame and handled by
 * TouchHighlightListener.
 */
package com.obvanex.appcloud.core.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.appcloud.app_imusicapp2409.R;
import com.obvanex.appcloud.cache.AppConstants;
import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.cache.CacheManifest;
import com.obvanex.appcloud.cache.DisplayUtils;
import com.obvanex.appcloud.cache.JsonUtils;
import com.obvanex.appcloud.core.listener.PageListener;
import com.obvanex.appcloud.core.event.TouchHandler;
import com.obvanex.appcloud.core.style.Border;
import com.obvanex.appcloud.core.style.BoxShadow;
import com.obvanex.appcloud.core.style.ButtonStyle;
import com.obvanex.appcloud.core.style.Font;
import com.obvanex.appcloud.core.style.Spacing;
import com.obvanex.appcloud.core.style.TextShadow;
import com.obvanex.appcloud.loader.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class StyledButton. A button with style.
 */
public final class StyledButton extends FrameLayout {

  /** The context. */
  Context context;

  /** The selected. */
  private boolean selected;

  /** The is locked. */
  private boolean locked = false;

  /** The button. */
  public TextView button;

  /** The style. */
  public ButtonStyle style;

  /** The highlighted. */
  boolean highlighted = false;

  /**
   * The touch handler that call back called when touch the button.
   */
  public TouchHandler touchHandler;
  /**
   * The action handler, a touch handler of its own, triggered after touchHandler at the end of a tap.
   */
  public TouchHandler actionHandler = new TouchHandler();
  /**
   * The click listener called when button click
   */
  PageListener clickListener = null;

  /**
   * The anchor left view id.
   * if this button is anchored left, the anchor view id will be set to this variable
   */
  public int anchorLeftId = View.NO_ID;
  /**
   * The anchor right view id.
   * if this button is anchored right, the anchor view id will be set to this variable
   */
  public int anchorRightId = View.NO_ID;

  /**
   * Sets the anchor left view id.
   *
   * @param anchorLeftId
   *          the new anchor left id
   */
  public final void setAnchorLeftId(int anchorLeftId) {
    // anchorLeftId is read only by applyStyle for layout 4, so applyStyle must run after this for
    // the rule to change. Under RelativeLayout rules the id must belong to a sibling in the same
    // parent.
    this.anchorLeftId = anchorLeftId;
  }

  /** The container. */
  private RelativeLayout container;

  /** The highlight matrix. */
  final float highlightMatrix[] = {
            1, 0, 0, 0, 50,
            0, 1, 0, 0, 50,
            0, 0, 1, 0, 50,
            0, 0, 0, 1, 0 };

  /** The normal matrix. */
  final float normalMatrix[] = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0 };

  /**
   * Claims every touch for this layout, so the inner Button and the badge never receive events;
   * all taps go through the TouchHighlightListener set on this view.
   */
  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    return true;
  }

  /**
   * Instantiates a new styled button.
   *
   * @param context
   *          the context
   */
  public StyledButton(final Context context) {
    super(context);
    this.context = context;
    // A new button starts unselected, so applyStyle first shows bgImg and the normal icon.
    this.selected = false;

    // Centres the inner Button in the frame at its natural size.
    FrameLayout.LayoutParams btParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    btParams.gravity = Gravity.CENTER;
    // Starts from ButtonStyle's defaults; each loadStyle call then overwrites only the keys it
    // finds.
    style = new ButtonStyle(this.context);
    // The Button's own background is removed so the image or color set on this FrameLayout shows
    // through.
    button = new Button(this.context);
    button.setBackgroundDrawable(null);
    addView(button, btParams);
    // overlay holding the badge
    FrameLayout.LayoutParams contentParams = new LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    // Added after the button, so this overlay draws above it and fills the whole frame.
    container = new RelativeLayout(this.context);
    addView(container, contentParams);
    touchHandler = new TouchHandler();
    // StyleClickCallback runs when touchHandler.trigger() is called at the end of a tap.
    touchHandler.setListener(new StyleClickCallback(this));
    // Because onInterceptTouchEvent returns true, every touch on the button is handled by this
    // listener.
    setOnTouchListener(new TouchHighlightListener(this));
  }// end constructor.

  /**
   * Load style.
   *
   * @param jStyle
   *          the j style
   * 
   * @return the style
   */
  public final ButtonStyle loadStyle(JSONObject jStyle) {
    // Keys missing from jStyle keep their current value. A null jStyle returns the style
    // unchanged.
    ButtonStyle style = this.style;
    if (jStyle == null) {
      return style;
    }
    // JsonUtils.opt is given the current value as its default, which keeps a missing key
    // unchanged.
    style.singleton = JsonUtils.opt(jStyle, "singleton", style.singleton);
    style.identifier = JsonUtils.opt(jStyle, "identifier", style.identifier);
    style.type = JsonUtils.opt(jStyle, "type", style.type);
    // The JSON key is "context", not "contextType".
    style.contextType = JsonUtils.opt(jStyle, "context", style.contextType);
    // A negative identifier falls back to type when type is non-negative, otherwise to
    // contextType. For example, identifier -1, type -1 and context 3 give 3.
    if (style.identifier < 0) {
      if (style.type >= 0) {
        style.identifier = style.type;
      } else {
        style.identifier = style.contextType;
      }
    }

    style.href = JsonUtils.opt(jStyle, "href", style.href);
    style.onLeaveCallback = JsonUtils.opt(jStyle, "onLeaveCallback", style.onLeaveCallback);
    style.target = JsonUtils.opt(jStyle, "target", style.target);
    // This key is spelled "default_target", with an underscore.
    style.defaultTarget = JsonUtils.opt(jStyle, "default_target", style.defaultTarget);
    style.onClickCallback = JsonUtils.opt(jStyle, "onClickCallback", style.onClickCallback);
    style.buttonType = JsonUtils.opt(jStyle, "buttonType", style.buttonType);
    // bgColor, textColor and textActiveColor are parsed only when their key exists, so a missing
    // key keeps the earlier color.
    if (jStyle.has("bgColor")) {
      style.bgColor = AppConstants.parseColor(JsonUtils.opt(jStyle, "bgColor", (String) null));
    }
    style.bgImg = JsonUtils.opt(jStyle, "bgImg", style.bgImg);
    style.text = JsonUtils.opt(jStyle, "text", style.text);
    // Surrounding whitespace is removed; an empty string stays a non-null label.
    if (style.text != null) {
      style.text = style.text.trim();
    }
    if (jStyle.has("textColor")) {
      style.textColor = AppConstants.parseColor(JsonUtils.opt(jStyle, "textColor", (String) null));
    }
    if (jStyle.has("textActiveColor")) {
      style.textActiveColor = AppConstants.parseColor(JsonUtils.opt(jStyle, "textActiveColor",
          (String) null));
    }
    // With no active color set, selected text keeps the normal text color.
    if (style.textActiveColor == -1) {
      // Once filled here the value is no longer -1, so a later call that changes only textColor
      // leaves textActiveColor at the old color.
      style.textActiveColor = style.textColor;
    }

    style.textAlign = JsonUtils.opt(jStyle, "textAlign", style.textAlign);
    style.layout = JsonUtils.opt(jStyle, "layout", style.layout);
    style.viewId = JsonUtils.opt(jStyle, "viewId", style.viewId);
    style.visible = JsonUtils.opt(jStyle, "visible", style.visible);
    style.icon = JsonUtils.opt(jStyle, "icon", style.icon);
    style.toggleIcon = JsonUtils.opt(jStyle, "toggleIcon", style.toggleIcon);
    style.foreColor = JsonUtils.opt(jStyle, "foreColor", style.foreColor);
    // A missing foreImg, or one shorter than four characters after trimming, falls back to bgImg.
    style.foreImg = JsonUtils.opt(jStyle, "foreImg", style.bgImg);
    // bgImg was read above, so this fallback uses the value from this same call.
    if (style.foreImg == null || style.foreImg.trim().length() < 4) {
      style.foreImg = style.bgImg;
    }

    // Passed to setMaxEms in applyStyle to cap the label width.
    style.maxEms = JsonUtils.opt(jStyle, "maxEms", style.maxEms);
    // padding: [10, 10, 10, 10]
    if (jStyle.has("padding")) {
      // The array order is top, right, bottom, left, in dip, converted to pixels. The array needs
      // at least four entries.
      JSONArray jPad = jStyle.optJSONArray("padding");
      // A null result from toIntArray skips the block and keeps the previous padding.
      int[] pads = JsonUtils.toIntArray(jPad);
      if (pads != null) {
        // A fresh Spacing replaces the old one, so all four sides come from this array. For
        // example, [10, 20, 10, 20] sets top 10, right 20, bottom 10 and left 20 dip.
        style.padding = new Spacing(style);
        style.padding.top = DisplayUtils.dipToPx(pads[0]);
        style.padding.right = DisplayUtils.dipToPx(pads[1]);
        style.padding.bottom = DisplayUtils.dipToPx(pads[2]);
        style.padding.left = DisplayUtils.dipToPx(pads[3]);
      }
    }
    // margin: [0, 0, 0, 0]
    if (jStyle.has("margin")) {
      // Same order, units and length rule as padding.
      JSONArray jMargin = jStyle.optJSONArray("margin");
      int[] margins = JsonUtils.toIntArray(jMargin);
      if (margins != null) {
        style.margin = new Spacing(style);
        style.margin.top = DisplayUtils.dipToPx(margins[0]);
        style.margin.right = DisplayUtils.dipToPx(margins[1]);
        style.margin.bottom = DisplayUtils.dipToPx(margins[2]);
        style.margin.left = DisplayUtils.dipToPx(margins[3]);
      }
    }

    if (jStyle.has("textShadow")) {
      JSONArray jShadow = JsonUtils.opt(jStyle, "textShadow", (JSONArray) null);
      if (jShadow != null) {
        style.textShadow = new TextShadow(style);
        // Indices 1, 2 and 3 hold dx, dy and radius. The color is parsed from optFirstString.
        style.textShadow.radius = JsonUtils.optNumber(jShadow, 3);
        style.textShadow.dx = JsonUtils.optNumber(jShadow, 1);
        style.textShadow.dy = JsonUtils.optNumber(jShadow, 2);
        style.textShadow.color = AppConstants.parseColor(JsonUtils.optFirstString(jShadow));
      }
    }
    if (jStyle.has("boxShadow")) {
      JSONArray jShadow = JsonUtils.opt(jStyle, "boxShadow", (JSONArray) null);
      if (jShadow != null) {
        // The box shadow array has the same layout as textShadow.
        style.boxShadow = new BoxShadow(style);
        style.boxShadow.radius = JsonUtils.optNumber(jShadow, 3);
        style.boxShadow.dx = JsonUtils.optNumber(jShadow, 1);
        style.boxShadow.dy = JsonUtils.optNumber(jShadow, 2);
        style.boxShadow.color = AppConstants.parseColor(JsonUtils.optFirstString(jShadow));
      }
    }

    // Unlike most keys, icon sizes reset to 0 when absent instead of keeping the previous value.
    style.iconHeight = JsonUtils.opt(jStyle, "iconHeight", 0);
    // Sizes are given in dip and converted to pixels here, so the style holds pixel values after
    // loading.
    style.iconHeight = DisplayUtils.dipToPx(style.iconHeight);
    style.iconWidth = JsonUtils.opt(jStyle, "iconWidth", 0);
    style.iconWidth = DisplayUtils.dipToPx(style.iconWidth);
    if (jStyle.has("font")) {
      JSONArray jFont = JsonUtils.opt(jStyle, "font", (JSONArray) null);
      if (jFont != null) {
        style.font = new Font(style);
        // The font size is kept as given and is passed unconverted to setTextSize and
        // getFontHeight.
        style.font.family = JsonUtils.optFirstString(jFont);
        // The font array holds family, then size (default 12), then typeface style (default 0,
        // normal).
        style.font.size = JsonUtils.optInt(jFont, 1, 12);
        style.font.typefaceStyle = JsonUtils.optInt(jFont, 2, Typeface.NORMAL);
      }
    }
    if (jStyle.has("border")) {
      JSONArray jBorder = JsonUtils.opt(jStyle, "border", (JSONArray) null);
      if (jBorder != null) {
        style.border = new Border(style);
        // The border array holds width and radius in dip (radius defaults to 12), then an optional
        // object whose color array must have four entries.
        style.border.width = JsonUtils.optInt(jBorder, 0, 0);
        style.border.width = DisplayUtils.dipToPx(style.border.width);
        style.border.radius = JsonUtils.optInt(jBorder, 1, 12);
        style.border.radius = DisplayUtils.dipToPx(style.border.radius);
        JSONObject jColor = (JSONObject) jBorder.opt(2);
        if (jColor != null) {
          int[] color = JsonUtils.toIntArray(jColor.optJSONArray("color"));
          style.border.color = new Spacing(style);
          style.border.color.top = DisplayUtils.dipToPx(color[0]);
          style.border.color.right = DisplayUtils.dipToPx(color[1]);
          style.border.color.bottom = DisplayUtils.dipToPx(color[2]);
          style.border.color.left = DisplayUtils.dipToPx(color[3]);
        }
      }
    }

    // minHeight is read only when present, otherwise the earlier value stays. It is converted to
    // pixels, and a non-positive result lets setBackgroundImage derive a height.
    if (jStyle.has("minHeight")) {
      style.minHeight = JsonUtils.opt(jStyle, "minHeight", -1);
      style.minHeight = DisplayUtils.dipToPx(style.minHeight);
    }
    // The returned object is this.style, changed in place; nothing on screen changes until
    // applyStyle runs.
    return style;
  }// end loadStyle.

  /**
   * Apply style.
   */
  public final void applyStyle() {
    // Each type stays DEFAULT_RESOURCE_TYPE unless a resource is looked up below; any other type
    // from CacheManifest makes the image load again through ImageLoader even when it is cached.
    int iconType = AppConstants.DEFAULT_RESOURCE_TYPE;
    int iconToggleType = AppConstants.DEFAULT_RESOURCE_TYPE;
    int bgType = AppConstants.DEFAULT_RESOURCE_TYPE;
    int fgType = AppConstants.DEFAULT_RESOURCE_TYPE;

    Bitmap bgBitmap = null;
    Bitmap fgBitmap = null;
    // Clears any earlier background color. setBackgroundImage sets it again when a color applies.
    super.setBackgroundColor(Color.TRANSPARENT);
    // Images are used only when buttonType is non-zero.
    if (style.buttonType != 0 && null != style.bgImg && style.bgImg.length() > 0) {
      // The cache lookup can return null, which leads to the asynchronous load further down.
      bgType = CacheManifest.getInstance().getResourceType(style.bgImg);
      bgBitmap = BitmapCache.getInstance(context).get(style.bgImg);
    }
    // image shown while selected
    if (style.buttonType != 0 && null != style.foreImg && style.foreImg.length() > 0) {
      fgType = CacheManifest.getInstance().getResourceType(style.foreImg);
      fgBitmap = BitmapCache.getInstance(context).get(style.foreImg);
    }

    // Shows bgImg while unselected and foreImg while selected. Both are looked up whatever the
    // state.
    if (!isSelectedState()) {
      // With no cached bitmap the current background stays until a loader callback supplies one.
      if (null != bgBitmap) {
        setBackgroundImage(bgBitmap);
      }
    } else {
      if (null != fgBitmap) {
        setBackgroundImage(fgBitmap);
      }
    }

    // Loads the image asynchronously when it is not cached or its resource type is not the
    // default. The callback re-checks the selection before applying it.
    if ((style.buttonType != 0 && bgBitmap == null) || bgType != AppConstants.DEFAULT_RESOURCE_TYPE) {
      // With buttonType 0, bgType and fgType stay default and both conditions are false, so no
      // background load starts. Each callback gets this button and applies the image only if the
      // selection still matches.
      new ImageLoader(context, null, true, 0, 0, false, new BackgroundImageCallback(this))
          .start(new String[] { style.bgImg });
    }
    if ((style.buttonType != 0 && fgBitmap == null) || fgType != AppConstants.DEFAULT_RESOURCE_TYPE) {
      new ImageLoader(context, null, true, 0, 0, false, new ForegroundImageCallback(this))
          .start(new String[] { style.foreImg });
    }
    // icon and toggle icon
    Bitmap iconBitmap = null;
    Bitmap iconToggleBitmap = null;
    // Icons are looked up whatever buttonType is.
    if (null != style.icon && style.icon.length() > 0) {
      iconBitmap = BitmapCache.getInstance(context).get(style.icon);
      iconType = CacheManifest.getInstance().getResourceType(style.icon);
    }
    if (null != style.toggleIcon && style.toggleIcon.length() > 0) {
      iconToggleBitmap = BitmapCache.getInstance(context).get(style.toggleIcon);
      iconToggleType = CacheManifest.getInstance().getResourceType(style.toggleIcon);
    }
    if (!isSelectedState()) {
      if (null != iconBitmap) {
        applyIcon(iconBitmap);
      }
    } else {
      if (null != iconToggleBitmap) {
        applyIcon(iconToggleBitmap);
      }
    }
    // Icons follow the same rule. The loaded icon and toggle icon are applied only in their
    // matching state.
    if (iconBitmap == null || iconType != AppConstants.DEFAULT_RESOURCE_TYPE) {
      // The third argument is true only when the icon was not cached, while the background loaders
      // always pass true.
      new ImageLoader(context, null, (iconBitmap == null), 0, 0, false,
          new IconImageCallback(this)).start(new String[] { style.icon });
    }
    if (iconToggleBitmap == null || iconToggleType != AppConstants.DEFAULT_RESOURCE_TYPE) {
      new ImageLoader(context, null, (iconToggleBitmap == null), 0, 0, false,
          new ToggleIconImageCallback(this)).start(new String[] { style.toggleIcon });
    }

    // text:
    button.setEllipsize(TextUtils.TruncateAt.END);
    // ColorStateList uses the first matching state, so the selected entry must come before the
    // empty catch-all. Selected text gets textActiveColor.
    int[] colors = new int[] { style.textActiveColor, style.textColor };
    int[][] states = new int[][] { new int[] { android.R.attr.state_selected },
        new int[] {} };
    ColorStateList csl = new ColorStateList(states, colors);
    button.setTextColor(csl);
    if (style.textShadow != null) {
      button.setShadowLayer(style.textShadow.radius, style.textShadow.dx, style.textShadow.dy, style.textShadow.color);
    }
    if (style.font != null) {
      // setTextSize(float) uses sp units, so font.size is in sp.
      button.setTextSize(style.font.size);
      button.setTypeface(Typeface.create(style.font.family, style.font.typefaceStyle));
    }

    // Together with the end ellipsis and setMaxEms, long text is cut to one line ending in an
    // ellipsis.
    button.setSingleLine();
    button.setMaxEms(style.maxEms);
    // A null text leaves whatever the Button already shows.
    if (null != style.text) {
      button.setText(style.text);
    }
    // iconPadding is the gap between the icon and the text.
    button.setCompoundDrawablePadding(style.iconPadding);
    // The inner Button keeps no padding; style.padding is put on the frame at the end instead.
    button.setPadding(0, 0, 0, 0);
    button.setGravity(Gravity.CENTER);
    // A non-positive minHeight leaves the Button's minimum height unchanged.
    if (style.minHeight > 0) {
      button.setMinHeight(style.minHeight);
    }
    // Placement rules apply only for identifier 1 or buttonType 2, and they take effect only when
    // the parent is a RelativeLayout.
    if (style.identifier == 1 || style.buttonType == 2) {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // layout values: 1 left, 2 right, 3 centre, 4 right of anchorLeftId, 5 left of
      // anchorRightId; other values add no horizontal rule. Case 4 has no break, so it also adds
      // LEFT_OF when anchorRightId is set.
      switch (style.layout) {
      case 1:
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        break;
      case 2:
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        break;
      case 3:
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        break;
      case 4:// the anchor left
        if(View.NO_ID != anchorLeftId){
    	  layoutParams.addRule(RelativeLayout.RIGHT_OF, anchorLeftId);
        }
      case 5:
        if(View.NO_ID != anchorRightId){
	    	  layoutParams.addRule(RelativeLayout.LEFT_OF, anchorRightId);
        }
        break;
      }
      // setMargins takes left, top, right, bottom in that order, unlike the JSON array's top,
      // right, bottom, left.
      if (style.margin != null) {
        layoutParams.setMargins(style.margin.left, style.margin.top, style.margin.right, style.margin.bottom);
      }
      // Every placed button is also centred vertically in its parent.
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      setLayoutParams(layoutParams);
    }
    // This id is also the value passed to the click listener on a tap.
    setId(style.viewId);
    // GONE also removes the button from its parent's layout, unlike INVISIBLE.
    setVisibility(style.visible ? View.VISIBLE : View.GONE);

    if (style.padding != null) {
      // Frame padding insets both children, the Button and the badge overlay. A null padding
      // leaves the earlier padding in place.
      setPadding(style.padding.left, style.padding.top, style.padding.right, style.padding.bottom);
    }
  }// end applyStyle.

  /**
   * Sets the background image.
   *
   * @param bitmap
   *          the new background image
   */
  public final void setBackgroundImage(Bitmap bitmap) {
    // For image buttons, a bgColor of -2 means no color. A true foreColor forces the color on
    // regardless.
    if ((-2 != style.bgColor && style.buttonType != 0) || style.foreColor) {
      super.setBackgroundColor(style.bgColor);
    }
    // without a minimum height, derive one from icon, font and padding
    int backgroundHeight = style.minHeight;
    // When minHeight is not positive, a height is derived. With the icon above or below the text
    // (1, 3), the full font height is added: icon 40 + font 16 + padding 10 + 10 = 76. With the
    // icon beside the text (2, 4, 5), half the font height is added: 40 + 8 + 20 = 68. In both
    // cases font and padding must be set.
    if (backgroundHeight <= 0) {
      if (style.textAlign == 1
          || style.textAlign == 3) {
        backgroundHeight = style.iconHeight + DisplayUtils.getFontHeight(style.font.size)
            + style.padding.top + style.padding.bottom;
      }
      if (style.textAlign == 2
          || style.textAlign == 4
          || style.textAlign == 5) {
        backgroundHeight = style.padding.top + style.padding.bottom + style.iconHeight
            + DisplayUtils.getFontHeight(style.font.size) / 2;
      }
    }
    // backgroundHeight is passed to scaleBitmap as the height. With textAlign outside 1 to 5 and
    // no positive minHeight, it keeps minHeight's non-positive value.
    setBackgroundDrawable(new BitmapDrawable(context.getResources(),
        DisplayUtils.scaleBitmap(bitmap, 0, backgroundHeight)));
  }// end setBackgroundImage.

  /**
   * Sets the click listener.
   *
   * @param clickListener
   *          the new click listener
   */
  public final void setClickListener(PageListener clickListener) {
    // This class only stores the listener.
    this.clickListener = clickListener;
  }

  /**
   * Sets the label.
   *
   * @param text
   *          the new label
   */
  public final void setLabel(String text) {
    // Reapplies the full style only when the label was null, because applyIcon places the icon
    // differently when there is no text.
    boolean needReapply = null == style.text;
    style.text = text;
    button.setText(text);
    if (needReapply) {
      applyStyle();
    }
  }// end setLabel.

  /**
   * Apply selection.
   *
   * @param selected
   *          the selected
   */
  public final void applySelection(boolean selected) {
    // PageLayout.refresh calls this only when the state actually changes.
    this.selected = selected;
    // The selected state drives the text ColorStateList. applyStyle then swaps the background and
    // icon to match the state.
    button.setSelected(selected);
    applyStyle();
  }// end applySelection.

  /**
   * Apply icon.
   *
   * @param bitmap
   *          the bitmap
   */
  public final void applyIcon(Bitmap bitmap) {
    // iconWidth and iconHeight are pixels from loadStyle, and 0 when the style left them out.
    BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
        DisplayUtils.scaleBitmap(bitmap, style.iconWidth, style.iconHeight));
    drawable.setAntiAlias(true);
    // setCompoundDrawables uses the drawable's current bounds, so the bounds must be set before
    // the drawable is attached.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight());
    // textAlign 1 puts the icon below the text, 2 and 5 to its right, 3 above it and 4 to its
    // left; any other value attaches no icon.
    switch (style.textAlign) {
    case 1:
      if (style.text == null) {
        // Without text, the icon is raised by half the font height. For example, a font height of
        // 20 gives a top of -10.
        int iconTop = (int) (-0.5 * DisplayUtils.getFontHeight(style.font.size));
        drawable.setBounds(0, iconTop,
            drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight() + iconTop);
      }
      // CompoundDrawable images positioned BELOW the text
      button.setCompoundDrawables(null, null, null, drawable);
      break;
    case 2:
    case 5:
      // CompoundDrawable images positioned RIGHT of the text
      button.setCompoundDrawables(null, null, drawable, null);
      break;
    case 3:
      // CompoundDrawable images positioned ABOVE the text, centred in the remaining height
      int buttonIconHeightForButtonTop = style.minHeight
          - DisplayUtils.getFontHeight(style.font.size) - (null == style.text ? 0 : drawable
          .getIntrinsicHeight())
          - style.padding.top - style.padding.bottom - style.iconPadding;
      // Centres the icon in the height left after the font, the icon (when there is text), the
      // paddings and iconPadding. For example, minHeight 100, font 20, icon 40, padding 10 + 10
      // and iconPadding 0 leave 20, giving an offset of 10. A negative remainder gives 0.
      int offsetForButtonTop = buttonIconHeightForButtonTop > 0 ? buttonIconHeightForButtonTop / 2 : 0;
      drawable.setBounds(new Rect(0, offsetForButtonTop, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + offsetForButtonTop));
      button.setCompoundDrawables(null, drawable, null, null);
      break;
    case 4:
      if (style.text == null) {
        // Without text, the icon shifts right by half the measured width of that one-character
        // string at the font size.
        int iconLeft = (int) (DisplayUtils.measureTextWidth("\u6c57", style.font.size) * 0.5);
        drawable.setBounds(iconLeft, 0, drawable.getIntrinsicWidth()
            + iconLeft, drawable.getIntrinsicHeight());
      }
      // CompoundDrawable images positioned LEFT of the text
      button.setCompoundDrawables(drawable, null, null, null);
      break;
    }
  }// end applyIcon.

  /** The badge view. */
  private TextView badgeView;

  /**
   * Sets the badge text.
   *
   * @param text
   *          the new badge text
   */
  public final void setBadgeText(String text) {
    // The badge view is created when there is none (first call or after removeBadge), aligned to
    // the right of the overlay. Later calls only change its text, which is padded with a space on
    // each side.
    if (badgeView != null) {
      badgeView.setText(" " + text + " ");
    } else {
      badgeView = new TextView(context);
      // The badge background comes from the audio_thumb drawable.
      badgeView.setBackgroundResource(R.drawable.audio_thumb);
      badgeView.setGravity(Gravity.CENTER);
      badgeView.setText(" " + text + " ");
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      // Added to the overlay, the badge draws above the Button at the overlay's right edge.
      container.addView(badgeView, layoutParams);
    }

  }

  /**
   * Sets the highlighted.
   *
   * @param highlighted
   *          the new highlighted
   */
  public final void setHighlighted(boolean highlighted) {
    // false only stores the flag; no filter is removed here.
    this.highlighted = highlighted;
    if (highlighted) {
      // Only true applies a filter. The highlight matrix adds 50 to red, green and blue, clamped
      // at 255, so 100 becomes 150. The touch listener restores the normal matrix on ACTION_UP.
      this.getBackground().setColorFilter(
          new ColorMatrixColorFilter(highlightMatrix));
      this.setBackgroundDrawable(getBackground());
    }
  }

  /**
   * Checks if is selected state.
   *
   * @return true, if is selected state
   */
  public final boolean isSelectedState() {
    // Read by applyStyle to choose the background and icon, and by PageLayout.refresh to find
    // buttons to change.
    return selected;
  }// end isSelectedState.

  /**
   * Gets the checks if is locked.
   *
   * @return the checks if is locked
   */
  public final boolean isLocked() {
    // Only lock sets locked, so once true it stays true for the life of the button.
    return locked;
  }

  /**
   * Lock.
   */
  public final void lock() {
    // locked is only ever set to true here. A locked button still highlights on touch down while
    // selected.
    this.locked = true;
  }

  /**
   * Removes the badge.
   */
  public final void removeBadge() {
    // After removal, the next setBadgeText builds a new badge view.
    if (badgeView != null) {
      container.removeView(badgeView);
      badgeView = null;
    }
  }

}// end StyledButton.
