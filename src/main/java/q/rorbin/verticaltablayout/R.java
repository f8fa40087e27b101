package q.rorbin.verticaltablayout;

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {
    }

    /**
     * indicator color
     */
    public static final int indicator_color = 2130968953;

    /**
     * 指示器的圆角
     */
    public static final int indicator_corners = 2130968954;

    /**
     * indicator gravity
     */
    public static final int indicator_gravity = 0x7f04017d;

    /**
     * indicator width
     */
    public static final int indicator_width = 0x7f040180;

    /**
     * tab height
     */
    public static final int tab_height = 0x7f040377;

    /**
     * tab margin
     */
    public static final int tab_margin = 0x7f040378;

    /**
     * tab mode
     */
    public static final int tab_mode = 0x7f040379;
  }

  public static final class color {
    private color() {
    }

    public static final int colorAccent = 0x7f0600a4;
    public static final int colorPrimary = 0x7f0600a6;
    public static final int colorPrimaryDark = 0x7f0600a7;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int man_01_none = 0x7f080234;
    public static final int man_01_pressed = 0x7f080235;
    public static final int man_02_none = 0x7f080236;
    public static final int man_02_pressed = 0x7f080237;
    public static final int man_03_none = 0x7f080238;
    public static final int man_03_pressed = 0x7f080239;
    public static final int man_04_none = 0x7f08023a;
    public static final int man_04_pressed = 0x7f08023b;
  }

  public static final class id {
    private id() {
    }

    public static final int fill = 0x7f0901a1;
    public static final int fixed = 0x7f0901ab;
    public static final int left = 0x7f090277;
    public static final int right = 0x7f0903cf;
    public static final int scrollable = 0x7f09041a;
  }

  public static final class layout {
    private layout() {
    }

    public static final int item_qtabview = 0x7f0c012b;
  }

  public static final class string {
    private string() {
    }

    public static final int app_name = 0x7f10005e;
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] VerticalTabLayout = {
        attr.indicator_color, attr.indicator_corners, attr.indicator_gravity,
        attr.indicator_width, attr.tab_height, attr.tab_margin,
        attr.tab_mode
    };

    public static final int VerticalTabLayout_indicator_color = 0;
    public static final int VerticalTabLayout_indicator_corners = 1;
    public static final int VerticalTabLayout_indicator_gravity = 2;
    public static final int VerticalTabLayout_indicator_width = 3;
    public static final int VerticalTabLayout_tab_height = 4;
    public static final int VerticalTabLayout_tab_margin = 5;
    public static final int VerticalTabLayout_tab_mode = 6;
  }
}
