/*
 * Derives an account fingerprint from the first account of type com.google on the device. The
 * account name is cut at its first "@", encoded by XorCodec with a key from resources, and then
 * MD5-hashed into a hex string. getAccountHash throws AccountsException when there is no such
 * account or the name ends up empty.
 */
package com.draviria.remote.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountsException;
import android.content.Context;
import android.text.TextUtils;

import com.ralteza.AppResourceIds;
import com.draviria.remote.billing.premium.XorCodec;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AccountHasher {

  public static String getAccountHash(Context c) throws AccountsException {
    String accountNameHash;

    final String accountName = AccountHasher.getPrimaryAccountName(c);
    if (!TextUtils.isEmpty(accountName)) {
      final String encodedAccountName =
          XorCodec.encode(accountName, c.getString(AppResourceIds.account_key));
      accountNameHash = AccountHasher.md5Hex(encodedAccountName);
    } else {
      throw new AccountsException();
    }
    return accountNameHash;
  }

  /**
   * Get the primary user's Google account name, without any part from the "@" on.
   */
  private static String getPrimaryAccountName(Context context) {
    String username = null;
    Account account = findGoogleAccount(AccountManager.get(context));
    if (account != null) {
      username = stripDomain(account.name);
    }
    return username;
  }

  private static Account findGoogleAccount(AccountManager am) {
    Account[] accounts = am.getAccountsByType("com.google");
    return accounts.length > 0 ? accounts[0] : null;
  }

  private static String stripDomain(String email) {
    if (!TextUtils.isEmpty(email)) {
      int atIndex = email.indexOf("@");
      // A name such as "ab@cd" becomes "ab"; a name without "@" passes through unchanged.
      if (atIndex != -1) {
        email = email.substring(0, atIndex);
      }
    }

    return email;
  }

  private static String md5Hex(String accountName) {
    // Stays empty if MD5 is unavailable, because that exception is swallowed.
    String md5Hex = "";
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(accountName.getBytes(), 0, accountName.length());
      // Signum 1 keeps the digest positive; toString(16) drops leading zeros, so the result can be
      // shorter than 32 characters.
      md5Hex = new BigInteger(1, messageDigest.digest()).toString(16);
    } catch (NoSuchAlgorithmException e) {
    }
    return md5Hex;
  }

}
