/*
 * parsePublicKey turns the key text into a PublicKey; encrypt then seals a string with it and
 * returns Base64 ready to go into a request.
 */
package unnamed

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA 公钥加密
 * Encrypts device-login content with the public key the backend hands out, so that only the
 * backend, holding the private key, can read it.
 */
object RsaEncryptor {

    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /**
     * @param publicKey Base64 of an X.509 (SubjectPublicKeyInfo) RSA key; PEM armour lines and
     * line breaks are allowed
     */
    fun parsePublicKey(publicKey: String): PublicKey {
        val base64 = publicKey
            .replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace(Regex("\\s"), "")
        // Invalid Base64 throws here, and bytes that are not an X.509 RSA key make generatePublic
        // throw.
        val encoded = Base64.decode(base64, Base64.DEFAULT)
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(encoded))
    }

    /**
     * @return the UTF-8 bytes of [content] encrypted with RSA/ECB/PKCS1Padding, as Base64 without
     * line breaks
     */
    fun encrypt(content: String, publicKey: PublicKey): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // PKCS#1 v1.5 padding caps one block at the key length minus 11 bytes, 245 for a 2048-bit
        // key, and longer UTF-8 content makes doFinal throw; the random padding gives a different
        // result on each call.
        val encrypted = cipher.doFinal(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
}
