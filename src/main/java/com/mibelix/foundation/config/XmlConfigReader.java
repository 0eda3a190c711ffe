/*
 * Parses XML files from the app's assets into DOM Documents and offers lookups over them. load
 * returns a Document from mDocumentMap or parses the asset through readXML, and the getNode and
 * getNodeText helpers build on load. Every failure, from parser setup to a missing asset, is
 * logged and turns into a null result rather than an exception. Assets are reached through the
 * Application in ApplicationContextHolder, so it must be set first.
 */
package com.mibelix.foundation.config;

import android.app.Application;

import com.mibelix.foundation.ApplicationContextHolder;
import com.mibelix.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class XmlConfigReader {

	private static final String TAG = XmlConfigReader.class.getSimpleName();
	
	//所有解析好的document
	protected static Map<String, Document> mDocumentMap = new HashMap<String, Document>();	
	
	protected static Map<String, String> mConfigMap = new HashMap<String, String>();
	
	/*
	 * 根据文件名获取document，未缓存时从assets中读取
	 */
	public static Document load(String fileName) {
		// A name missing from mDocumentMap is parsed from the assets through readXML.
		Document celllistDoc = mDocumentMap.get(fileName);
		if (celllistDoc == null) {
			celllistDoc = readXML(fileName);
		}
		
		return celllistDoc;
	}
	
	private static Document readXML(String fileName) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Logger.e(TAG, String.format("ParserConfigurationException occur while opening xml file:%s", fileName), e);
			return null;
		}
		
		Document doc = null;
		// If no Application is set, the call on the null context throws, the general Exception
		// handler logs it, and null is returned.
		Application context = ApplicationContextHolder.getmApplication();
		InputStream inStream = null;
		try {
			inStream = context.getResources().getAssets().open(fileName);

			doc = builder.parse(inStream);
		} catch (SAXException e) {
			Logger.e(TAG, String.format("SAXException occur while opening xml file:%s", fileName), e);
		} catch (IOException e) {
			Logger.e(TAG, String.format("IOException occur while opening xml file:%s", fileName), e);
		} catch (Exception e) {
			Logger.e(TAG, String.format("Exception occur while opening xml file:%s", fileName), e);
		} finally {
			// The stream is closed even when parsing fails; a close error is logged and does not
			// change the returned document.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					Logger.e(TAG, String.format("IOException occur while closing xml file:%s", fileName), e);
				}
			}
		}
		
		return doc;
	}
	
	
	/**
	 * 获取包含NODE_ATTRIBUTE == ATTRIBUTE_VALUE的第一个节点
	 * @param fileName 
	 * @param nodeName
	 * @param nodeAttribute
	 * @param nodeKey
	 * @return 匹配的节点，未找到或加载失败返回null
	 */
	public static Node getNode(String fileName, String nodeName, String nodeAttribute, String nodeKey) {
		Element result = null;
		Document document = load(fileName);
		if (document == null) {
			Logger.e(TAG, String.format("failed to load config file:%s, nodeName:%s", fileName, nodeName));
		} else {
			Element elem = null;
			NodeList children = document.getElementsByTagName(nodeName);
			for (int i = 0, childrenCount = children.getLength(); i < childrenCount; i++) {
				// getElementsByTagName yields only elements, so the cast holds. Elements are
				// scanned in document order, and the first whose attribute equals nodeKey is
				// returned.
				elem = (Element) children.item(i);
				if (null != elem) {
					String nodeFullName = elem.getAttribute(nodeAttribute);

					if (nodeKey.equals(nodeFullName)) {
						return elem;
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * 获取文档中，第一个nodeName对应的节点
	 * @param fileName
	 * @param nodeName
	 * @return 第一个匹配的节点，未找到或加载失败返回null
	 */
	public static Node getNode(String fileName, String nodeName) {
		Node result = null;
		
		Document document = load(fileName);
		if (document == null) {
			Logger.e(TAG, String.format("failed to load config file:%s, nodeName:%s", fileName, nodeName));
		} else {
		
			NodeList children = document.getElementsByTagName(nodeName);			
			// item(0) gives null for an empty list, so a missing tag name yields null just as a
			// load failure does.
			result = children.item(0);
		}
		return result;
	}
	
	
	/**
	 * 获取第一个nodeName对应的内容
	 * @param fileName
	 * @param nodeName
	 * @return 节点文本，未找到返回null
	 */
	public static String getNodeText(String fileName, String nodeName) {
		String result = null;
		Node node = getNode(fileName, nodeName);
		if (node != null) {
			// getTextContent joins the text of all descendants, so nested markup is flattened into
			// one string.
			result = node.getTextContent();
		}
		return result;
	}	
	
}
