package fr.dalravik.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks the Play Store's signature on purchase data against the app's public key. */
final class Security
{
	/** Whether signature (base64) is data's SHA1withRSA signature by the base64 X.509 RSA key; a bad key fails. */
	static boolean verifyPurchase( String base64PublicKey, String data, String signature )
	{
		if ( TextUtils.isEmpty( base64PublicKey ) || TextUtils.isEmpty( data ) || TextUtils.isEmpty( signature ) )
		{
			return false;
		}
		try
		{
			X509EncodedKeySpec spec = new X509EncodedKeySpec( Base64.decode( base64PublicKey, Base64.DEFAULT ) );
			Signature check = Signature.getInstance( "SHA1withRSA" );
			check.initVerify( KeyFactory.getInstance( "RSA" ).generatePublic( spec ) );
			check.update( data.getBytes( StandardCharsets.UTF_8 ) );
			return check.verify( Base64.decode( signature, Base64.DEFAULT ) );
		}
		catch ( GeneralSecurityException | IllegalArgumentException e )
		{
			return false;
		}
	}
}
