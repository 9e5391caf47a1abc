/*
 * Holds one IR code set read from XML. load walks the document with a pull parser, taking device
 * manufacturer and model from configuration elements and building one IrCommand per key element
 * into a map keyed by KeyCode. equals and hashCode depend only on manufacturer and model, not on
 * the commands or the unlocked flag. Callers read single commands, a one-element list through
 * IrCommandSource, or a shallow copy of the whole map.
 */
package com.draviria.remote.ir.codes;

import android.text.TextUtils;

import com.draviria.remote.ir.IrCommand;
import com.draviria.remote.model.KeyCode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Maps and manages IR commands and related key codes from IR command set XML
 * files.
 */
public class IrCodeDatabase implements IrCommandSource {

    private String codeSetId;
    private String deviceManufacturer;
    private String deviceModel;

    /**
     * IrRepository skips sets with this flag false when building its pool or looking up commands.
     */
    private boolean unlocked;

    /**
     * Holds one command per key code; a later key element with the same code replaces the earlier
     * one.
     */
    private HashMap<KeyCode, IrCommand> commands = new HashMap<KeyCode, IrCommand>();

    public IrCodeDatabase(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setCodeSetId(String id) {
        this.codeSetId = id;
    }

    public String getCodeSetId() {
        return codeSetId;
    }

    public void setDeviceManufacturer(String manufacturer) {
        this.deviceManufacturer = manufacturer;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceModel(String model) {
        this.deviceModel = model;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isEmpty() {
        return commands != null && commands.isEmpty();
    }

    /**
     * HashMap.clone is shallow: entries can be added to or removed from the copy without touching
     * this set, but the IrCommand objects are shared.
     */
    HashMap<KeyCode, IrCommand> copyCommands() {
        return (HashMap<KeyCode, IrCommand>) commands.clone();
    }

    @Override
    public ArrayList<IrCommand> getCommands(KeyCode keyCode) {
        return getCommandList(keyCode);
    }

    @Override
    public void clear() {
        commands.clear();
    }

    public IrCommand getCommand(KeyCode keyCode) {
        return commands.get(keyCode);
    }

    private ArrayList<IrCommand> getCommandList(KeyCode keyCode) {
        ArrayList<IrCommand> cmds = new ArrayList<IrCommand>();
        IrCommand command = commands.get(keyCode);
        if (command != null) {
            cmds.add(command);
        }
        return cmds;
    }

    /**
     * Hashes the same fields that equals compares, so two sets for one manufacturer and model are
     * equal and hash alike even when their commands differ.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((deviceManufacturer == null) ? 0 : deviceManufacturer
                .hashCode());
        result = prime * result
                + ((deviceModel == null) ? 0 : deviceModel.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        IrCodeDatabase otherSet = (IrCodeDatabase) other;
        if (deviceManufacturer == null) {
            if (otherSet.deviceManufacturer != null) {
                return false;
            }
        } else if (!deviceManufacturer.equals(otherSet.deviceManufacturer)) {
            return false;
        }
        if (deviceModel == null) {
            if (otherSet.deviceModel != null) {
                return false;
            }
        } else if (!deviceModel.equals(otherSet.deviceModel)) {
            return false;
        }
        return true;
    }

    /**
     * Null data does nothing. Commands already held are not cleared, so loading again merges by
     * key code. Any other parse error ends loading quietly and keeps what was read before it.
     */
    public void load(byte[] data) {
        if (data != null) {
            int eventType;
            XmlPullParserFactory factory;
            try {
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                // Bytes are decoded with the platform default charset, since the parser receives a
                // Reader.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                parser.setInput(reader);

                eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String currentName = parser.getName();
                        // Element names match regardless of case, e.g. Key or KEY.
                        if ("configuration".equalsIgnoreCase(currentName)) {
                            parseConfiguration(parser);
                        } else if ("key".equalsIgnoreCase(currentName)) {
                            try {
                                // A missing or non-numeric frequency, period, tolerance or repeat
                                // count raises NumberFormatException, a subclass of
                                // IllegalArgumentException, so it lands in this catch too.
                                parseKey(parser);
                            } catch (IllegalArgumentException e) {
                                // skip a key with an unknown name or a missing number; the next keys still load
                            }
                        }
                    }
                    // When parseKey has already stepped onto the key's text, this moves past it.
                    eventType = parser.next();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A missing or empty key attribute returns before anything is read. The command is stored only
     * when the event right after the start tag is non-empty text, so a key element without text is
     * dropped.
     */
    private void parseKey(XmlPullParser parser) {
        String keyCodeName = parser.getAttributeValue(null, "key");
        if (TextUtils.isEmpty(keyCodeName)) {
            return;
        }
        KeyCode keyCode = KeyCode.valueOf(keyCodeName);
        IrCommand cmd = new IrCommand();
        cmd.setFrequency(Integer.valueOf(parser.getAttributeValue(null,
                "frequency")));
        cmd.setPeriod(Integer.valueOf(parser.getAttributeValue(null,
                "period")));
        cmd.setPeriodTolerance(Integer.valueOf(parser.getAttributeValue(null,
                "periodTolerance")));
        cmd.setRepeatCount(Integer.valueOf(parser.getAttributeValue(null,
                "repeatCount")));
        String altDesc = parser.getAttributeValue(null, "altName");
        cmd.setAltName(TextUtils.isEmpty(altDesc) ? "" : altDesc);
        int[] frame = null;
        try {
            int next = parser.next();
            if (next == XmlPullParser.TEXT) {
                String frameData = parser.getText();
                if (!TextUtils.isEmpty(frameData)) {
                    // cleanup and split string into individual integer values
                    String textFrame = frameData.replaceAll("\\[", "").replaceAll("\\]",
                            "");
                    String[] values = textFrame.split(",");
                    frame = new int[values.length];
                    for (int i = 0; i < values.length; i++) {
                        try {
                            // A piece that is not an integer leaves 0 in its slot, so "100,x,200"
                            // gives 100, 0, 200 and the frame length still matches the piece
                            // count.
                            frame[i] = Integer.parseInt(values[i].trim());
                        } catch (NumberFormatException e) {
                            // ignore unparsable frame values
                        }
                    }
                    cmd.setFrame(frame);
                    commands.put(keyCode, cmd);
                }
            }
        } catch (Exception e) {
            // ignore invalid frame values
        }
    }

    /**
     * Each configuration element overwrites both fields, so the last one wins; a missing attribute
     * sets its field to null.
     */
    private void parseConfiguration(XmlPullParser parser) {
        deviceManufacturer = parser.getAttributeValue(null, "device_manufacturer");
        deviceModel = parser.getAttributeValue(null, "device_model");
    }

}
