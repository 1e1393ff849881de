// Stand-in for outside code: the view the accessibility engine shows its one-key fixing in.
package com.imusic.ringshow.accessibilitysuper.ui;

public interface IAutoFixView {
}
