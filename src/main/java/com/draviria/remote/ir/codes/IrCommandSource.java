/*
 * Maps a key code to the IR commands to send for it. Both a single IrCodeDatabase and the
 * IrRepository that merges several implement it, and clear drops the source's commands.
 */
package com.draviria.remote.ir.codes;

import com.draviria.remote.ir.IrCommand;
import com.draviria.remote.model.KeyCode;

import java.util.ArrayList;

/**
 * Provides an IR command associated with a given key code.
 */
public interface IrCommandSource {

    /**
     * Returns a sequence of ir commands for a key code, empty if no command
     * could be located for this key code.
     * 
     * @param keyCode
     * @return A sequence of ir commands for this key code
     */
    ArrayList<IrCommand> getCommands(KeyCode keyCode);

    void clear();
}
