/*
 * Single shared IrCommandSource that keeps one IrCodeDatabase per device type. loadAll reads the
 * TV, cable box, hifi and media sets through DeviceStorage and builds a pool of active commands. A
 * key of a specific device tries the set of the key's current device first and falls back to that
 * pool, while a key of type ALL gathers a command from each set. Empty and locked sets are skipped
 * everywhere. The pool changes only through refreshActive or clear, so callers refresh after
 * putCodeSet or removeCodeSet.
 */
package com.draviria.remote.ir.codes;

import android.content.Context;

import com.draviria.remote.ir.IrCommand;
import com.draviria.remote.model.DeviceType;
import com.draviria.remote.model.KeyCode;
import com.draviria.remote.util.DeviceStorage;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Assembles and provides the current available IR commands from various IR
 * device types.
 */
public final class IrRepository implements IrCommandSource {

    private static IrRepository INSTANCE;

    private HashMap<DeviceType, IrCodeDatabase> codeSets;
    private HashMap<KeyCode, IrCommand> activeCommands;

    private IrRepository() {
        // NOP
    }

    /**
     * Lazy and unsynchronized; the maps are created here because the constructor leaves them null.
     */
    public static IrRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IrRepository();
            INSTANCE.codeSets = new HashMap<DeviceType, IrCodeDatabase>();
            INSTANCE.activeCommands = new HashMap<KeyCode, IrCommand>();
        }
        return INSTANCE;
    }

    /**
     * Loads the previously saved IR code databases from storage of the most
     * common types (tv, cable box (stb), hifi, media) and refreshes the active
     * command pool.
     * 
     * @param context App context
     * @return <code>true</code> if any of the loaded code databases are
     *         unlocked
     */
    public boolean loadAll(Context context) {
        // |= does not short-circuit, so all four types load even after one returns true.
        boolean unlocked = false;
        unlocked |= loadCodeSet(context, DeviceType.TV);
        unlocked |= loadCodeSet(context, DeviceType.CABLE_BOX);
        unlocked |= loadCodeSet(context, DeviceType.HIFI);
        unlocked |= loadCodeSet(context, DeviceType.MEDIA);
        refreshActive();
        return unlocked;
    }

    /**
     * Prepares the command pool of all repository databases to get active
     * commands for equal key codes later using <code> getCommands</code>.
     * 
     * @return <code>true</code> if the pool contains at least one entry
     */
    public boolean refreshActive() {
        // Order matters because later types overwrite earlier entries: a CABLE_BOX key mapped in
        // both the TV set and the cable box set resolves to the cable box command.
        activeCommands.clear();
        collectActive(DeviceType.TV);
        collectActive(DeviceType.CABLE_BOX);
        collectActive(DeviceType.HIFI);
        collectActive(DeviceType.MEDIA);
        // return whether we have at least one command
        return !activeCommands.isEmpty();
    }

    @Override
    public void clear() {
        activeCommands.clear();
        codeSets.clear();
    }

    /**
     * Associates the given code set with a device type. Note that if the tv
     * code set is changed, the active command pool needs to be refreshed.
     * 
     * @see IrRepository#refreshActive()
     * 
     * @param type Type of device for key code which the database provides
     *            commands for
     * @param codeSet Associated code database
     */
    public void putCodeSet(DeviceType type, IrCodeDatabase codeSet) {
        // Null or empty sets are ignored, leaving any earlier set of this type in place.
        if (codeSet == null || codeSet.isEmpty()) {
            return;
        }
        codeSets.put(type, codeSet);
    }

    /**
     * Removes the code set of given device type. Note that if the tv code set
     * is removed, the active command pool needs to be refreshed.
     * 
     * @see IrRepository#refreshActive()
     * 
     * @param type Device type to remove
     */
    public void removeCodeSet(DeviceType type) {
        codeSets.remove(type);
    }

    public IrCodeDatabase getCodeSet(DeviceType type) {
        return codeSets.get(type);
    }

    /**
     * Reflects the active pool only, not the stored sets.
     */
    public boolean isEmpty() {
        return activeCommands == null || activeCommands.isEmpty();
    }

    @Override
    public ArrayList<IrCommand> getCommands(KeyCode keyCode) {
        ArrayList<IrCommand> cmdSequence = new ArrayList<IrCommand>();
        switch (keyCode.getDeviceType()) {
            case ALL:
                cmdSequence = collectAllCommands(keyCode);
                break;
            default:
                cmdSequence = lookupCommands(keyCode);
                break;
        }
        return cmdSequence;
    }

    private void collectActive(DeviceType type) {
        IrCodeDatabase activeCodes = codeSets.get(type);
        if (activeCodes == null || activeCodes.isEmpty()
                || !activeCodes.isUnlocked()) {
            return;
        }

        for (Map.Entry<KeyCode, IrCommand> active : activeCodes.copyCommands()
                .entrySet()) {
            KeyCode keyCode = active.getKey();
            IrCommand command = active.getValue();
            if (!isKeyForType(type, keyCode)) {
                // ignore keys representing other device types
                continue;
            }
            activeCommands.put(keyCode, command);
        }
    }

    /**
     * The TV set contributes every key code, so a HIFI key mapped only in the TV set still enters
     * the pool; other sets contribute only keys of their own device type.
     */
    private boolean isKeyForType(DeviceType type, KeyCode keyCode) {
        switch (type) {
            case TV:
                return true;
            default:
                return type.equals(keyCode.getDeviceType());
        }
    }

    /**
     * Tries to find a matching ir command for specified key code using the
     * associated device type. If it fails, returns a command from the active
     * command pool for this key code, if available.
     * 
     * @param keyCode
     * @return List of commands for given key code from associated IR database
     */
    private ArrayList<IrCommand> lookupCommands(KeyCode keyCode) {
        ArrayList<IrCommand> commands = new ArrayList<IrCommand>();
        IrCommand command = null;
        DeviceType type = keyCode.getCurrentDevice();
        if (type != null) {
            command = findCommand(keyCode, type);
        }
        // Falls back to the pool when the key has no current device, or when that set is missing,
        // empty, locked or lacks the key; the list holds at most one command.
        if (command == null) {
            command = activeCommands.get(keyCode);
        }
        if (command != null) {
            commands.add(command);
        }
        return commands;
    }

    private IrCommand findCommand(KeyCode keyCode, DeviceType type) {
        IrCommand command = null;
        IrCodeDatabase codeSet = codeSets.get(type);
        if (codeSet != null && !codeSet.isEmpty() && codeSet.isUnlocked()) {
            command = codeSet.getCommand(keyCode);
        }
        return command;
    }

    /**
     * Takes at most one command per set, in HashMap order rather than device type order.
     */
    private ArrayList<IrCommand> collectAllCommands(KeyCode keyCode) {
        ArrayList<IrCommand> all = new ArrayList<IrCommand>();
        Collection<IrCodeDatabase> sets = codeSets.values();
        ArrayList<IrCodeDatabase> done = new ArrayList<IrCodeDatabase>();
        for (IrCodeDatabase codeSet : sets) {
            // done is searched with equals, which compares manufacturer and model. So if the TV
            // and media slots hold sets for the same model, only the first of them with the key
            // adds a command.
            if (codeSet.isEmpty() || !codeSet.isUnlocked() || done.contains(codeSet)) {
                continue;
            }
            IrCommand command = codeSet
                    .copyCommands().get(keyCode);
            if (command != null) {
                all.add(command);
                done.add(codeSet);
            }
        }
        done.clear();
        return all;
    }

    /**
     * Returns true only for a non-empty, unlocked set; an unreadable or empty set leaves any
     * existing set of that type untouched.
     */
    private boolean loadCodeSet(Context context, DeviceType type) {
        IrCodeDatabase codeSet = readCodeSet(context, type);
        if (codeSet == null || codeSet.isEmpty()) {
            return false;
        }
        putCodeSet(type, codeSet);
        return codeSet.isUnlocked();
    }

    /**
     * A missing file gives null. Otherwise the set gets the stored enabled flag and is filled by
     * load, which ignores null data.
     */
    private IrCodeDatabase readCodeSet(Context context, DeviceType type) {
        IrCodeDatabase codeSet = null;
        try {
            byte[] data = DeviceStorage.loadFileData(context, type);
            boolean unlocked = DeviceStorage.isCodeSetEnabled(context, type);
            codeSet = new IrCodeDatabase(unlocked);
            codeSet.load(data);
        } catch (FileNotFoundException e) {
        }
        return codeSet;
    }

}
