package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * @category 数据流Des加密,解密
 */
public class DesStreamCipher {

	private Key key; // 密钥
	private Cipher decryptCipher; // 解密
	private Cipher encryptCipher; // 加密
	private String password = "CHANGEME"; // 默认密钥

	public DesStreamCipher() {
		try {
			initCipher(password); // 初始化
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param password
	 *            密钥
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 */
	private void initCipher(String password) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		byte[] bytes = password.getBytes();
		byte[] keys = new byte[8];
		// 得到8个字节长的key
		for (int i = 0; i < keys.length && i < bytes.length; i++) {
			keys[i] = bytes[i];
		}
		key = new SecretKeySpec(keys, "DES"); // 转换为密钥
		encryptCipher = Cipher.getInstance("DES"); // 得到加密对象Cipher
		encryptCipher.init(Cipher.ENCRYPT_MODE, key); // 设置工作模式为加密模式
		decryptCipher = Cipher.getInstance("DES"); // 得到解密对象Cipher
		decryptCipher.init(Cipher.DECRYPT_MODE, key); // 设置工作模式为解密模式
	}

	/**
	 * @param filename
	 *            文件路径
	 * @return InputStream 输入流
	 */
	public InputStream openDecryptedFile(String filename) {
		InputStream is = null;
		try {
			is = decryptStream(new FileInputStream(filename));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * @param istream
	 *            输入流
	 * @return InputStream 解密后的输入流
	 */
	public InputStream decryptStream(InputStream istream) {
		InputStream is = null;
		if (istream == null) {
			System.out.println("inputstream is null");

		} else {
			is = new CipherInputStream(istream, decryptCipher);
			System.out.println("解密成功");
		}
		return is;
	}

	/**
	 * 文件加密
	 * 
	 * @param inFileName
	 *            原文件路径
	 * @param outFileName
	 *            文件路径
	 * @return 加密成功返回true
	 */
	public boolean encryptFile(String inFileName, String outFileName) {
		try {
			boolean rlt = encryptStream(new FileInputStream(inFileName),
					outFileName);
			return rlt;
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	/**
	 * @param in
	 *            输入流
	 * @param outFileName
	 *            文件路径
	 * @return 加密成功返回true
	 */
	private boolean encryptStream(InputStream in, String outFileName) {
		boolean rlt = false;
		if (in == null) {
			System.out.println("inputstream is null");
		} else {
			try {
				CipherInputStream cis = new CipherInputStream(in, encryptCipher);
				File file = new File(outFileName);
				FileOutputStream fos = new FileOutputStream(file);
				DataOutputStream dos = new DataOutputStream(fos);
				int count = 0;
				byte[] buffer = new byte[1024];
				boolean completed = false;
				try {
					while ((count = cis.read(buffer)) > 0) {
						dos.write(buffer, 0, count);
						dos.flush();
					}
					completed = true;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						cis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						fos.close();
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
						// 关闭失败视为加密失败
						return rlt;
					}
				}
				// 读写出错时直接返回失败
				if (!completed) {
					return rlt;
				}
				cis.close();
				in.close();// 流关闭
				System.out.println("加密成功");
				rlt = true;
			} catch (Exception e) {
				System.out.println("加密失败");
				e.printStackTrace();
			}
		}
		return rlt;
	}
}
