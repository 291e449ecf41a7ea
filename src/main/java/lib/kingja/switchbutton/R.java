package lib.kingja.switchbutton;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * 禁用样式的色值
     */
    public static final int disableColor = 0x7f0401ba;
    /**
     * 选中背景的颜色
     */
    public static final int selectedColor = 0x7f0404de;
    /**
     * 设置选中条目
     */
    public static final int selectedTab = 0x7f0404e1;
    /**
     * 圆角弧度
     */
    public static final int strokeRadius = 0x7f04055e;
    /**
     * 外边框宽度
     */
    public static final int strokeWidth = 0x7f04055f;
    /**
     * 设置button - Tab
     */
    public static final int switchTabs = 0x7f04058c;
    /**
     * 设置button-字体大小
     */
    public static final int textSize = 0x7f0405d6;
    /**
     * 字体样式
     */
    public static final int typeface = 0x7f04064e;

    private attr() {}
  }

  public static final class string {
    public static final int app_name = 0x7f12003a;

    private string() {}
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a SwitchMultiButton.
     */
    public static final int[] SwitchMultiButton = {
      0x7f0401ba, 0x7f0404de, 0x7f0404e1, 0x7f04055e,
      0x7f04055f, 0x7f04058c, 0x7f0405d6, 0x7f04064e
    };
    /**
     * <p>This symbol is the offset where the {@link lib.kingja.switchbutton.R.attr#disableColor}
     * attribute's value can be found in the {@link #SwitchMultiButton} array.
     */
    public static final int SwitchMultiButton_disableColor = 0;
    /**
     * <p>This symbol is the offset where the {@link lib.kingja.switchbutton.R.attr#selectedColor}
     * attribute's value can be found in the {@link #SwitchMultiButton} array.
     */
    public static final int SwitchMultiButton_selectedColor = 1;
    /**
     * <p>This symbol is the offset where the {@link lib.kingja.switchbutton.R.attr#selectedTab}
     * attribute's value can be found in the {@link #SwitchMultiButton} array.
     */
    public static final int SwitchMultiButton_selectedTab = 2;
    /**
     * <p>This symbol is the offset where the {@link lib.kingja.switchbutton.R.attr#strokeRadius}
     * attribute's value can be found in the {@link #SwitchMultiButton} array.
     */
    public static final int SwitchMultiButton_strokeRadius = 3;
    /**
     * <p>This symbol is the offset where the {@link lib.kingja.switchbutton.R.attr#strokeWidth}
     * attribute's value can be found in the {@link #SwitchMultiButton} array.
     */
    public static final int SwitchMultiButton_strokeWidth = 4;
    /**
     * <p>This symbol is the offset where the {@link lib.kingja.switchbutton.R.attr#switchTabs}
     * attribute's value can be found in the {@link #SwitchMultiButton} array.
     */
    public static final int SwitchMultiButton_switchTabs = 5;
    /**
     * <p>This symbol is the offset where the {@link lib.kingja.switchbutton.R.attr#textSize}
     * attribute's value can be found in the {@link #SwitchMultiButton} array.
     */
    public static final int SwitchMultiButton_textSize = 6;
    /**
     * <p>This symbol is the offset where the {@link lib.kingja.switchbutton.R.attr#typeface}
     * attribute's value can be found in the {@link #SwitchMultiButton} array.
     */
    public static final int SwitchMultiButton_typeface = 7;

    private styleable() {}
  }
}
