// Small working replacement for the onegravity colour picker, which no registry here serves:
// names the listener that the dialog with a given id reports to.
package com.onegravity.colorpicker;

import java.util.HashMap;
import java.util.Map;

public class SetColorPickerListenerEvent {

    static final Map<Integer, ColorPickerListener> listeners = new HashMap<>();

    public static void setListener(int dialogId, ColorPickerListener listener) {
        listeners.put(dialogId, listener);
    }
}
