/*
 * Gives each TV series a stable ordinal. modelFromName looks names up here, so each series must
 * keep its letter_SERIES form.
 */
package com.draviria.remote.device;

/**
 * TV series. The ordinal is saved in the preferences and the model spinner shows each series one
 * place after its ordinal, so UNKNOWN and INFRA_RED stay last and new series go before them.
 */
public enum DeviceType {
    B_SERIES,
    C_SERIES,
    D_SERIES,
    F_SERIES,
    UNKNOWN,
    INFRA_RED
}
