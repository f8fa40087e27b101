// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout; no registry serves it): what a tab shows.
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    /** A tab's words and their colours when selected and when not. */
    class TabTitle {
        final String content;
        final int colorSelected, colorNormal;

        TabTitle(String content, int colorSelected, int colorNormal) {
            this.content = content;
            this.colorSelected = colorSelected;
            this.colorNormal = colorNormal;
        }

        public static class Builder {
            private String content = "";
            private int colorNormal = 0xff757575, colorSelected = 0xffffffff;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            /** The app's adapters give a gold, then white: gold reads on their white tabs, white on the indicator. */
            public Builder setTextColor(int colorNormal, int colorSelected) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(content, colorSelected, colorNormal);
            }
        }
    }

    /** A tab's badge: the app's adapters give none. */
    class TabBadge {
    }

    /** A tab's icon: the app's adapters give none. */
    class TabIcon {
    }
}
