// Stand-in for BubbleLayout (com.daasuu.bl.ArrowDirection): the side of the bubble its arrow sits on.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
