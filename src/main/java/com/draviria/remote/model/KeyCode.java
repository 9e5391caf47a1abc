/*
 * Catalogue of remote-control keys. Each constant pairs an int code with a DeviceType group and an
 * optional screen resource, which is either a button layout id or a drawable icon.
 * MessageEncoder.encodeKey puts the constant's name(), Base64-encoded, into the key packet, so
 * renaming a constant changes what SocketConnection sends; the int code is not part of that
 * packet. Apart from these fixed values, each constant has one mutable field, currentDevice, which
 * starts null and changes only through setCurrentDevice.
 */
package com.draviria.remote.model;

import com.ralteza.AppResourceIds;
import com.ralteza.DrawableResources;

public enum KeyCode {
    /**
     * This is the only key in the ALL group; it has an icon but no button layout.
     */
    KEY_POWEROFF        (0x02, DeviceType.ALL,       0, DrawableResources.shutdown_offline),

                /** CABLE BOX **/
    KEY_0             (0x11, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_0, 0),
    /**
     * The digit codes are not in numeric order. KEY_0 uses 0x11 while KEY_1 to KEY_3 use 0x04 to
     * 0x06, and the gaps at 0x07, 0x0B and 0x0F belong to the volume and mute keys.
     */
    KEY_1             (0x04, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_1, 0),
    KEY_2             (0x05, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_2, 0),
    KEY_3             (0x06, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_3, 0),
    KEY_4             (0x08, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_4, 0),
    KEY_5             (0x09, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_5, 0),
    KEY_6             (0x0A, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_6, 0),
    KEY_7             (0x0C, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_7, 0),
    KEY_8             (0x0D, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_8, 0),
    KEY_9             (0x0E, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_9, 0),
    KEY_AD              (0x00, DeviceType.CABLE_BOX,       AppResourceIds.media_btn_ad, 0),
    KEY_CHDOWN          (0x10, DeviceType.CABLE_BOX,       0, DrawableResources.channel_down),
    KEY_CHUP            (0x12, DeviceType.CABLE_BOX,       0, DrawableResources.channel_up),
    /**
     * Char literals widen to int, so the codes of this key and KEY_PANNEL_CHDOWN are the values of
     * 'k' and 'j'.
     */
    KEY_CH_LIST           ('k', DeviceType.CABLE_BOX,       AppResourceIds.num_btn_ch_list, 0),
    KEY_PRECH           (0x13, DeviceType.CABLE_BOX,       AppResourceIds.num_btn_pre_ch, 0),
    KEY_PANNEL_CHDOWN     ('j', DeviceType.CABLE_BOX,       AppResourceIds.media_btn_3d, 0),
    /**
     * Codes from 0x3E8 to 0x3EE don't fit in one byte. Several keys, this one included, have
     * neither a button nor an icon, so both are 0.
     */
    KEY_PLUS100         (0x3EE, DeviceType.CABLE_BOX,      0, 0),

    KEY_INFO            (0x1F, DeviceType.CABLE_BOX,       0, DrawableResources.ic_dialog_info),

                 /** TV **/

    KEY_AV1            (0xEC, DeviceType.TV,       0, 0),
    KEY_TV              (0x1B, DeviceType.TV,       0, 0),

    KEY_SOURCE          (0x01, DeviceType.TV,       0, 0),
    KEY_HDMI           (0xE9, DeviceType.TV,       0, 0),
    KEY_PCMODE         (0x3ED, DeviceType.TV,       0, 0),
    KEY_COMPONENT1      (0x3EC, DeviceType.TV,       0, 0),
    KEY_CYAN            (0x16, DeviceType.TV,       AppResourceIds.color_button_blue, 0),
    KEY_RED             (0x6C, DeviceType.TV,       AppResourceIds.color_button_red, 0),
    KEY_GREEN           (0x14, DeviceType.TV,       AppResourceIds.color_button_green, 0),
    KEY_YELLOW          (0x15, DeviceType.TV,       AppResourceIds.color_button_yellow, 0),

    KEY_DOWN            (0x61, DeviceType.TV,       0, 0),
    KEY_UP              (0x60, DeviceType.TV,       0, 0),
    KEY_RIGHT           (0x62, DeviceType.TV,       0, 0),
    KEY_LEFT            (0x65, DeviceType.TV,       0, 0),
    KEY_ENTER           (0x68, DeviceType.TV,       0, 0),

                /** HI-FI **/
    KEY_VOLUP           (0x07, DeviceType.HIFI,       0, DrawableResources.ic_volume_up),
    KEY_MUTE            (0x0F, DeviceType.HIFI,       0, DrawableResources.ic_volume_off),
    KEY_VOLDOWN         (0x0B, DeviceType.HIFI,       0, DrawableResources.ic_volume_down),

    /**
     * The deviceType argument sets the group, not the block heading, so this key and the keys down
     * to KEY_TOPMENU are TV keys.
     */
    KEY_TTX_MIX         (0x2C, DeviceType.TV,      AppResourceIds.num_btn_txt, 0),
    KEY_MENU            (0x1A, DeviceType.TV,      AppResourceIds.num_btn_menu, 0),
    KEY_GUIDE             (0x4F, DeviceType.TV,      AppResourceIds.num_btn_guide, 0),
    KEY_RSS          	(0x93, DeviceType.TV,      AppResourceIds.smart_tv_button_smart, 0),
    KEY_TOOLS           (0x4B, DeviceType.TV,      AppResourceIds.smart_tv_button_tools, 0),
    KEY_RETURN          (0x58, DeviceType.TV,      AppResourceIds.smart_tv_button_return, 0),
    KEY_EXIT            (0x2D, DeviceType.TV,      AppResourceIds.smart_tv_button_exit, 0),
    KEY_W_LINK            (0x8C, DeviceType.TV,      AppResourceIds.smart_tv_button_exit, 0),
    KEY_PICTURE_SIZE      (0x3E, DeviceType.TV,      AppResourceIds.media_btn_p_size, 0),
    KEY_SUB_TITLE         (0x25, DeviceType.TV,      AppResourceIds.media_btn_sub, 0),
    KEY_TURBO         (0x3E8, DeviceType.TV,      AppResourceIds.media_btn_social, 0),
    KEY_TOPMENU           (0x3EA, DeviceType.TV,      AppResourceIds.media_btn_emanual, 0),

                 /** MEDIA **/
    KEY_REWIND          (0x48, DeviceType.MEDIA,       0, DrawableResources.ic_media_rew),
    KEY_PAUSE           (0x4A, DeviceType.MEDIA,       0, DrawableResources.ic_media_pause),
    KEY_FF              (0x45, DeviceType.MEDIA,       0, DrawableResources.ic_media_ff),
    KEY_REC             (0x49, DeviceType.MEDIA,       0, DrawableResources.ic_media_rec),
    KEY_PLAY            (0x47, DeviceType.MEDIA,       0, DrawableResources.ic_media_play),
    KEY_STOP            (0x46, DeviceType.MEDIA,       0, DrawableResources.ic_media_stop);

    /**
     * getCode exposes this value, but the key packets built by MessageEncoder.encodeKey do not
     * include it.
     */
    private final int code;

    /**
     * Button layout id for the key, or 0. No constant sets both this and iconRes to non-zero.
     */
    private final int buttonRes;

    private final int iconRes;

    private final DeviceType deviceType;

    /**
     * This field is not final. An enum constant is a single instance for the whole program, so a
     * value stored by setCurrentDevice is seen by every user of that constant until it is
     * overwritten.
     */
    private DeviceType currentDevice;

    KeyCode(int code, DeviceType deviceType, int buttonRes, int iconRes) {
        this.code = code;
        this.deviceType = deviceType;
        this.buttonRes = buttonRes;
        this.iconRes = iconRes;
    }

    public int getCode() {
        return code;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setCurrentDevice(DeviceType currentDevice) {
        this.currentDevice = currentDevice;
    }

    public DeviceType getCurrentDevice() {
        return currentDevice;
    }
}
