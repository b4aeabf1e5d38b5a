// Replacement for the billing client library's signature check: SHA1withRSA against a base64 X.509 public key.
package a.b.k;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class k {
    public static final k i = new k();

    public boolean a1(String productId, String base64PublicKey, String data, String signature) throws GeneralSecurityException {
        Signature check = Signature.getInstance("SHA1withRSA");
        check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64PublicKey))));
        check.update(data.getBytes(StandardCharsets.UTF_8));
        return check.verify(Base64.getDecoder().decode(signature));
    }
}
