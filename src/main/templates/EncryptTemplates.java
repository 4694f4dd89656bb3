import java.io.File;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Build step (pom.xml, antrun): writes each built-in router template of this folder (NAME.xml) into the
 * assets folder given, as the app reads them (TemplateLoadThread, RouterManager2.loadBuiltInTemplate):
 * NAME-v1.jar, encrypted like the template files of the template server (DES with DesStreamCipher's key).
 * Run: java EncryptTemplates.java templatesFolder assetsFolder
 */
class EncryptTemplates {
	public static void main(String[] args) throws Exception {
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes("US-ASCII"), "DES"));
		new File(args[1]).mkdirs();
		for (File xml : new File(args[0]).listFiles((dir, name) -> name.endsWith(".xml"))) {
			File jar = new File(args[1], xml.getName().replace(".xml", "-v1.jar"));
			Files.write(jar.toPath(), des.doFinal(Files.readAllBytes(xml.toPath())));
		}
	}
}
