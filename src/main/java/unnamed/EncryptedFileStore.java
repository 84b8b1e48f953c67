/*
 * Keeps data encrypted with Triple DES (DESede) in the single file named by filePath.
 * encryptStream buffers an input stream, encrypts it and overwrites the file; decrypt reads the
 * file back and returns the plaintext in memory. Both directions use the same key field and the
 * provider's default DESede transformation, and whole contents are held in memory. Errors are
 * printed, not thrown; the no-arg constructor leaves filePath null, so both methods then fail.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * Klasa za rad sa enkriptovanim fajlovima. 
 */
public final class EncryptedFileStore {
    
    private String filePath = null;
    
    /**
     * The 24-byte array is the DESede key for both directions, so a file decrypts only with the
     * key it was written with.
     */
    private final byte key[] = {
                    (byte)0, (byte)0, (byte)0, (byte)0, 
                    (byte)0, (byte)0, (byte)0, (byte)0, 
                    (byte)0, (byte)0, (byte)0, (byte)0, 
                    (byte)0, (byte)0, (byte)0, (byte)0, 
                    (byte)0, (byte)0, (byte)0, (byte)0, 
                    (byte)0, (byte)0, (byte)0, (byte)0
                };
    
    // ////////////////////////////////////
    // CONSTRUCTOR                       //
    // ////////////////////////////////////
    public EncryptedFileStore() {
        
        // no-op
    }
    
    /**
    * Parametarski konstruktor.
    * @param filePath putanja do enkriptovanog fajla
    */
    public EncryptedFileStore(String filePath) {
        
        this.filePath = filePath;
    }
    
    /**
     * Enkriptuje strim.
     * @param is strim koji se enkriptuje
     */
    public void encryptStream(InputStream is) {
        
        // Reads the whole stream into memory, encrypts it in one doFinal call and only then
        // overwrites the file, so an encryption failure leaves the existing file as it was; the
        // input stream is not closed here.
        ByteArrayOutputStream tmp_bos = new ByteArrayOutputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        
        try {
            
            byte[] b = new byte[8192];	// can be any size
            for (int n; -1 != (n = is.read(b));) {
                
                bos.write(b, 0, n);
            }
            bos.close();
            
            SecretKeySpec keySpec = new SecretKeySpec(this.key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            tmp_bos.write(cipher.doFinal(bos.toByteArray()));
            tmp_bos.close();
        } 
        catch (Exception ex) {
            
            ex.printStackTrace();
            return;
        }
        
        try {
            
            FileOutputStream fos = new FileOutputStream(this.filePath);
            try {
                fos.write(tmp_bos.toByteArray());
            } finally {
                fos.close();
            }
        }
        catch (Exception ex) {
            
            ex.printStackTrace();
        }
    }
    
    /**
     * 
     * Dekriptuje fajl.
     * @return OutputStream, ili null ako fajl ne moze da se dekriptuje
     */
    public OutputStream decrypt() {
        
        // Returns the plaintext in a ByteArrayOutputStream, which stays readable after close; any
        // exception, such as a missing file, is printed and null is returned.
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        
        try {
            
            FileInputStream fis = new FileInputStream(this.filePath);
            
            try {
                byte[] b = new byte[8192];	// can be any size
                for (int n; -1 != (n = fis.read(b));) {
                    
                    bos.write(b, 0, n);
                }
                bos.close();
            } finally {
                fis.close();
            }
            
            SecretKeySpec keySpec = new SecretKeySpec(this.key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            result.write(cipher.doFinal(bos.toByteArray()));
            result.close();
        }
        catch(Exception ex) {
            
            ex.printStackTrace();
            return null;
        }
        
        return result;
    }
}
