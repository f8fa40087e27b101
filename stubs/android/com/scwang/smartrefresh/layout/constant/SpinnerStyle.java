// Stand-in for SmartRefreshLayout 1.x (no registry serves it): how a footer follows the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The footer grows with the pull distance. */
    Scale
}
