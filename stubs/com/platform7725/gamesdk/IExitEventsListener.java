package com.platform7725.gamesdk;

/**
 * Stand-in for the 7725 SDK's exit listener: called once the player confirms the exit.
 */
public interface IExitEventsListener {
    void onExitEventDispatch();
}
