package com.draviria.remote.tasker;

/**
 * Describes view state in Tasker plugin edit UI.
 *
 */
enum EditMode {
    /**
     * Sending channel with text input
     */
    MODE_CHANNEL,
    /**
     * Sending command for source switching
     */
    MODE_SOURCE,
    /**
     * Sending general commands
     */
    MODE_COMMAND;
}
