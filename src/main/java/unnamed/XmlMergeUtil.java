/*
 * Merges XML by copying every "operate" element from a new file, opened through
 * DesStreamCipher.openDecryptedFile, under the first "Device" element of an old document. The
 * three public merge methods differ in where the old document comes from and what they return.
 * mergeXmlFiles parses an old file and writes the result back over it through saveDocument.
 * mergeXmlDocuments parses two files and returns the merged Document without saving it.
 * mergeXmlIntoDocument changes a Document already in memory. copyElementTree does the deep copy by
 * rebuilding each node inside the target document.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlMergeUtil {

	private static String logTag = "XMLMergeUtil";

	/**
	 * Returns true only when both files parse and saveDocument succeeds. A FileNotFoundException
	 * from opening an unencrypted old file reaches the caller.
	 */
	public static boolean mergeXmlFiles(String oldFilePath, boolean isOldEncrypt, String newFilePath) throws FileNotFoundException {
		boolean merge_result = false;
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder domBuilder = null;
		try {
			domBuilder = dbfFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			System.err.println(pce);
			domBuilder = null;
		}
		InputStream oldXmlStream = null;
		// isOldEncrypt chooses between the decrypting reader and a plain FileInputStream for the
		// old file. The new file is always read through the decrypting reader.
		if(isOldEncrypt) {
			oldXmlStream = new DesStreamCipher().openDecryptedFile(oldFilePath);
		} else {
			oldXmlStream = new FileInputStream(oldFilePath);
		}	
		InputStream newXmlStream = new DesStreamCipher().openDecryptedFile(newFilePath);
		Document doc1 = null;
		Document doc2 = null;

		try {
			doc1 = domBuilder.parse(oldXmlStream);
			doc2 = domBuilder.parse(newXmlStream);
		} catch (DOMException dom_e) {
			System.err.println(dom_e.getMessage());
			doc2 = null;
		} catch (Exception e) {
			System.err.println(e);
			doc2 = null;
		} finally {
			// Both streams are closed in finally whether parsing succeeded or not.
			closeQuietly(oldXmlStream);
			closeQuietly(newXmlStream);
		}
		// A parse failure returns false before the old file is touched.
		if (doc1 == null || doc2 == null) {
			return merge_result;
		}

		Element oldRoot = doc1.getDocumentElement();
		Element newRoot = doc2.getDocumentElement();

		// Only the first Device element, searched among all descendants in document order,
		// receives the copies.
		Element oldDevice = (Element) oldRoot.getElementsByTagName("Device").item(0);

		// getElementsByTagName matches "operate" at any depth in document order. An operate nested
		// inside another is therefore copied once inside its parent's copy and once more on its
		// own.
		NodeList operates = newRoot.getElementsByTagName("operate");
		int len = operates.getLength();
		System.out.println("@@@@@@@@@@" + len);
		for (int i = 0; i < len; ++i) {
			copyElementTree(doc1, oldDevice, (Element) operates.item(i));
		}
		// saveDocument writes plain XML, so after this the old path holds unencrypted output
		// whichever way it was read.
		merge_result = saveDocument(doc1, oldFilePath);
		return merge_result;
	}

	/**
	 * Returns the changed old Document, or null if either file fails to parse. Nothing is written
	 * to disk.
	 */
	public static Document mergeXmlDocuments(String oldFilePath, String newFilePath) {
		Document doc2 = null;
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder domBuilder = null;
		try {
			domBuilder = dbfFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			System.err.println(pce);
			domBuilder = null;
		}
		InputStream oldXmlStream = new DesStreamCipher()
				.openDecryptedFile(oldFilePath);
		InputStream newXmlStream = new DesStreamCipher()
				.openDecryptedFile(newFilePath);
		Document doc1 = null;
		try {
			doc1 = domBuilder.parse(oldXmlStream);
			doc2 = domBuilder.parse(newXmlStream);
		} catch (DOMException dom_e) {
			System.err.println(dom_e.getMessage());
		} catch (Exception e) {
			System.err.println(e);
		} finally {
			closeQuietly(oldXmlStream);
			closeQuietly(newXmlStream);
		}
		if (doc1 == null || doc2 == null) {
			return null;
		}

		Element oldRoot = doc1.getDocumentElement();
		Element newRoot = doc2.getDocumentElement();

		Element oldDevice = (Element) oldRoot.getElementsByTagName("Device").item(0);

		NodeList operates = newRoot.getElementsByTagName("operate");
		int len = operates.getLength();
		System.out.println("@@@@@@@@@@" + len);
		for (int i = 0; i < len; ++i) {
			copyElementTree(doc1, oldDevice, (Element) operates.item(i));
		}
		return doc1;
	}

	/**
	 * Changes oldDoc in place and returns that same object. If the new file fails to parse, it
	 * returns null and oldDoc is left unchanged.
	 */
	public static Document mergeXmlIntoDocument(Document oldDoc, String newFilePath) {
		Document doc2 = null;
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder domBuilder = null;
		try {
			domBuilder = dbfFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			System.err.println(pce);
			domBuilder = null;
		}
		InputStream newXmlStream = new DesStreamCipher()
				.openDecryptedFile(newFilePath);
		try {
			doc2 = domBuilder.parse(newXmlStream);
		} catch (DOMException dom_e) {
			System.err.println(dom_e.getMessage());
			doc2 = null;
		} catch (Exception e) {
			System.err.println(e);
			doc2 = null;
		} finally {
			closeQuietly(newXmlStream);
		}
		if (doc2 == null) {
			return null;
		}

		Element oldRoot = oldDoc.getDocumentElement();
		Element newRoot = doc2.getDocumentElement();

		Element oldDevice = (Element) oldRoot.getElementsByTagName("Device").item(0);

		NodeList operates = newRoot.getElementsByTagName("operate");
		int len = operates.getLength();
		for (int i = 0; i < len; ++i) {
			copyElementTree(oldDoc, oldDevice, (Element) operates.item(i));
		}
		return oldDoc;
	}

	/**
	 * The copy is rebuilt with createElement in the target document because a node owned by
	 * another document cannot be appended directly. Attributes are copied by name and value, and
	 * child elements are copied recursively. Text nodes are kept only if they hold something other
	 * than whitespace. Other node types, such as comments and CDATA sections, are not copied.
	 */
	private static void copyElementTree(Document doc, Element eleParent, Element copyElement){
		Element importNode = doc.createElement(copyElement.getNodeName());
		if (copyElement.hasAttributes()) { // 判断节点是否有属性
			NamedNodeMap attrs = copyElement.getAttributes(); // 获取节点属性集合
			for (int i = 0; i < attrs.getLength(); i++) {
				importNode.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			} // 属性赋值
		}
		eleParent.appendChild(importNode);
		NodeList copyTypes = copyElement.getChildNodes();
		int len = copyTypes.getLength();
		if(len >= 1) {
			for (int i = 0; i < len; i++) {
				Node child = copyTypes.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					copyElementTree(doc, importNode, (Element) child);
				} else if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() > 0) {
					importNode.appendChild(doc.createTextNode(child.getNodeValue()));
				}
			}	
		}	
	}

	/**
	 * A null stream is ignored. A failure to close is printed instead of thrown, so the caller's
	 * finally block still goes on to close the second stream.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	// 保存修改的XML文档
	public static boolean saveDocument(Document document, String filepath) {
		// Overwrites the file at filepath with the serialized document, indented by 4 spaces per
		// level and encoded as GB2312. Returns false if the transformer cannot be created or the
		// transform fails.
		boolean result = true;
		document.setXmlStandalone(true);

		// 使用Transformer将内存中的XML Document写入到文件中
		DOMSource source = new DOMSource(document);
		File temp = new File(filepath);

		StreamResult result1 = new StreamResult(temp);
		Transformer serializer;
		try {
			serializer = TransformerFactory.newInstance()
					.newTransformer();
			serializer.setOutputProperty(OutputKeys.INDENT, "yes"); // 设置缩进
			serializer.setOutputProperty(OutputKeys.ENCODING, "GB2312"); // 字符集
			serializer
					.setOutputProperty(
							"{http://xml.apache.org/xslt}indent-amount",
							"4"); // 每层空格数
			serializer.transform(source, result1);
		} catch (TransformerConfigurationException e) {
			Log.d(logTag, e.toString());
			e.printStackTrace();
			result = false;
		} catch (TransformerException e) {
			e.printStackTrace();
			Log.d(logTag, e.toString());
			result = false;
		}
		return result;
	}
}
