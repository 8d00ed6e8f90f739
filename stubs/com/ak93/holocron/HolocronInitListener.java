// Stand-in for the Holocron encryption library's init listener.
package com.ak93.holocron;

public interface HolocronInitListener {
    void onInitComplete();
}
