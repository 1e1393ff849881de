// Stand-in for outside code: LoopView's selection callback (com.weigan:loopview, served by no registry).
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
