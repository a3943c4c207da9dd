package com.ixdaria.afc.crypto.lite.javax.crypto;

import java.security.GeneralSecurityException;

/**
 * The padding asked for is not available.
 */
public class NoSuchPaddingException extends GeneralSecurityException
{
}
