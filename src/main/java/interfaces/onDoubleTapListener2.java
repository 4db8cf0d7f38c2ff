/*
 * One-method callback contract that implementing classes fill in with their own action.
 */
package interfaces;

public interface onDoubleTapListener2 {

    /**
     * Takes no arguments and returns nothing, so callers pass no data.
     */
    public void onDoubleTapListner2();
}
