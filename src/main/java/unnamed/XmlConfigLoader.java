/*
 * Parses an XML configuration stream into command descriptions and stores them in
 * DeviceRegistry.devices. load parses the stream into the static rootElement. Then loadDevices and
 * loadWelcomes walk every Device and Welcome element, building one object per element keyed by its
 * name. Each element child of those becomes a WanProfile through parseCommand, which hands its
 * RequestURL, inputParams, outputParams, operationResult and conversionRules children to the
 * matching parse methods. At every level only element nodes are read, so whitespace text between
 * tags is skipped.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfigLoader {
	private InputStream inputStream;
	/**
	 * Static, so every loader shares it, and it holds the result of the latest parse. loadDevices
	 * and loadWelcomes read it, so load must set it before either runs.
	 */
	private static Element rootElement = null;

	public XmlConfigLoader(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * When parsing yields no root, this returns false and adds nothing to the registry. Welcomes
	 * are stored after devices, so a Welcome with the same name replaces the Device entry in the
	 * shared map.
	 */
	public boolean load() {
		if (parseDocument(inputStream)) {

			loadDevices();
			loadWelcomes();
			return true;
		}
		return false;
	}

	/** 解析文档 */
	private boolean parseDocument(InputStream inputStream) {
		try {
			XmlConfigLoader.rootElement = parseRootElement(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Success is judged only by whether a root element was obtained; parse errors have already
		// been printed and swallowed.
		return XmlConfigLoader.rootElement != null;
	}

	/** 解析根节点 */
	private Element parseRootElement(InputStream filePath) {
		Document parseXML = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;

		// Turning off external general and parameter entities stops the parser from pulling in
		// outside resources named in the document. If the factory rejects a feature, the error is
		// printed and parsing still goes ahead.
		try {
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		try {
			builder = factory.newDocumentBuilder();
			parseXML = builder.parse(filePath);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any parse or I/O failure leaves parseXML null, which becomes a null root.
		return parseXML != null ? parseXML.getDocumentElement() : null;
	}

	/** 解析设备节点 */
	private void loadDevices() {
		// getElementsByTagName matches Device elements at any depth, in document order.
		NodeList deviceCollection = rootElement.getElementsByTagName("Device");

		int deviceCount = deviceCollection.getLength();

		for (int i = 0; i < deviceCount; i++) {
			Node deviceNode = deviceCollection.item(i);
			Element deviceElement = (Element) deviceNode;// 转换成元素
			RouterConfig2 routerConfig = new RouterConfig2();

			// DOM returns an empty string for a missing attribute, so checks like this one always
			// pass, and an absent attribute is stored as an empty string.
			if (deviceElement.getAttribute("name") != null) {
				// The placeholder routername is replaced by RouterConfig.getNetType(), so the
				// entry is stored under the current network type rather than the literal text.
				if ("routername".equals(deviceElement.getAttribute("name")))//匹配到路由器名称
				{
					routerConfig.setName(RouterConfig.getNetType());
				} else {
					routerConfig.setName(deviceElement.getAttribute("name"));
				}
			}
			if (deviceElement.getAttribute("type") != null) {
				routerConfig.setAddress(deviceElement.getAttribute("type"));
			}
			if (deviceElement.getAttribute("version") != null) {
				routerConfig.setPort(deviceElement.getAttribute("version"));
			}
			if (deviceElement.getAttribute("loginmode") != null) {
				routerConfig.setType(deviceElement.getAttribute("loginmode"));
			}
			if (deviceElement.getAttribute("jointmark") != null) {
				routerConfig.setModel(deviceElement.getAttribute("jointmark"));
			}

			// 取Device控制中具体的表项的值
			NodeList controlCollection = deviceElement.getChildNodes();

			int controlCount = controlCollection.getLength();

			// getChildNodes also returns text nodes. For a Device holding a newline, one command
			// element and a newline, the list has three nodes and only the middle one is parsed.
			for (int k = 0; k < controlCount; k++) {

				Node controlNode = controlCollection.item(k);

				if (controlNode.getNodeType() == Node.ELEMENT_NODE) // 去除XML节点中的空格、换行和TAB键
				{
					WanProfile command = parseCommand((Element) controlNode);
					// Sections are keyed by the command's cmdNo attribute, so two commands with
					// the same cmdNo both go to putSection under one key.
					routerConfig.putSection(command.getUsername(), command);
				}
			}
			// HashMap.put keys the entry by getName(); a later element giving the same key
			// replaces the earlier entry.
			DeviceRegistry.devices.put(routerConfig.getName(), routerConfig);
		}
	}

	/** 解析欢迎页设备节点 */
	private void loadWelcomes() {
		// Same walk as loadDevices, but it builds ConfigStore objects and does not replace the
		// routername placeholder.
		NodeList deviceCollection = rootElement.getElementsByTagName("Welcome");

		int deviceCount = deviceCollection.getLength();

		for (int i = 0; i < deviceCount; i++) {
			Node deviceNode = deviceCollection.item(i);
			Element deviceElement = (Element) deviceNode;// 转换成元素
			ConfigStore configStore = new ConfigStore();

			if (deviceElement.getAttribute("name") != null) {
				configStore.setName(deviceElement.getAttribute("name"));
			}
			if (deviceElement.getAttribute("type") != null) {
				configStore.setAddress(deviceElement.getAttribute("type"));
			}
			if (deviceElement.getAttribute("version") != null) {
				configStore.setPort(deviceElement.getAttribute("version"));
			}
			if (deviceElement.getAttribute("loginmode") != null) {
				configStore.setType(deviceElement.getAttribute("loginmode"));
			}
			if (deviceElement.getAttribute("jointmark") != null) {
				configStore.setModel(deviceElement.getAttribute("jointmark"));
			}

			// 取Device控制中具体的表项的值
			NodeList controlCollection = deviceElement.getChildNodes();

			int controlCount = controlCollection.getLength();

			for (int k = 0; k < controlCount; k++) {

				Node controlNode = controlCollection.item(k);

				if (controlNode.getNodeType() == Node.ELEMENT_NODE) // 去除XML节点中的空格、换行和TAB键
				{
					WanProfile command = parseCommand((Element) controlNode);
					configStore.putSection(command.getUsername(), command);
				}
			}
			DeviceRegistry.devices.put(configStore.getName(), configStore);
		}
	}

	/** 解析具体的指令 */
	private static WanProfile parseCommand(Element commandElement) {
		// Copies the command element's attributes onto a new WanProfile under different setter
		// names. cmdNo goes to setUsername, which loadDevices and loadWelcomes then read back as
		// the section key.
		WanProfile command = new WanProfile();

		/** 指令名称 */
		if (commandElement.getAttribute("name") != null) {
			command.setAlias(commandElement.getAttribute("name"));
		}
		/** 指令编号 */
		if (commandElement.getAttribute("cmdNo") != null) {
			command.setUsername(commandElement.getAttribute("cmdNo"));
		}
		/** 异步指令 */
		if (commandElement.getAttribute("isAyn") != null) {
			command.setEnabled(commandElement.getAttribute("isAyn"));
		}
		/** 操作类型 */
		if (commandElement.getAttribute("operateType") != null) {
			command.setGateway(commandElement.getAttribute("operateType"));
		}
		/** 前置操作 */
		if (commandElement.getAttribute("preoperation") != null) {
			command.setRemark(commandElement.getAttribute("preoperation"));
		}
		/** 循环入参 */
		if (commandElement.getAttribute("loopinparam") != null) {
			command.setMac(commandElement.getAttribute("loopinparam"));
		}
		/** 继承入参 */
		if (commandElement.getAttribute("inheritParam") != null) {
			command.setHost(commandElement.getAttribute("inheritParam"));
		}
		/** 分页大小 */
		if (commandElement.getAttribute("pagesize") != null) {
			command.setMtu(commandElement.getAttribute("pagesize"));
		}
		/** 组合操作 */
		if (commandElement.getAttribute("combineoperation") != null) {
			command.setDns(commandElement.getAttribute("combineoperation"));
		}
		/** 继承操作 */
		if (commandElement.getAttribute("inheritsoperation") != null) {
			command.setLease(commandElement.getAttribute("inheritsoperation"));
		}
		/** 是否需要重启 */
		if (commandElement.getAttribute("isNeedReboot") != null) {
			command.setConnected(commandElement.getAttribute("isNeedReboot"));
		}
		// loginsize has no Chinese label above it; it is copied raw through setMode.
		if (commandElement.getAttribute("loginsize") != null) {
			command.setMode(commandElement.getAttribute("loginsize"));
		}

		// 取指令中具体的指令值
		NodeList commandPropertyCollection = commandElement.getChildNodes();

		int commandPropertyCount = commandPropertyCollection.getLength();

		for (int k = 0; k < commandPropertyCount; k++) {

			Node commandPropertyNode = commandPropertyCollection.item(k);

			if (commandPropertyNode.getNodeType() == Node.ELEMENT_NODE) // 去除XML节点中的空格、换行和TAB键
			{
				Element commandPropertyElement = (Element) commandPropertyNode;
				// Child elements are dispatched by tag name and other names are ignored. A
				// repeated name calls the same setter again with the later element's result.
				if (commandPropertyElement.getNodeName().equals("RequestURL")) {
					/** 请求URL */
					command.setMask(commandPropertyElement.getAttribute("url"));
				} else if (commandPropertyElement.getNodeName().equals(
						"inputParams")) {
					command.setRules(parseInputParams(commandPropertyElement));
				} else if (commandPropertyElement.getNodeName().equals(
						"outputParams")) {
					command.setOptions(parseOutputParams(commandPropertyElement));
				} else if (commandPropertyElement.getNodeName().equals(
						"operationResult")) {
					command.setGroup(parseOperationResult(commandPropertyElement));
				} else if (commandPropertyElement.getNodeName().equals(
						"conversionRules")) {
					command.setList(parseConversionRules(commandPropertyElement));
				}
			}
		}

		return command;
	}

	/**
	 * Collects each table child as a group named by its value attribute and holding that table's
	 * rows. Elements with any other tag are skipped.
	 */
	private static ConfigGroupMap parseOutputParams(
			Element outputParamsElement) {
		NodeList tableCollection = outputParamsElement.getChildNodes();
		ConfigGroupMap sap = new ConfigGroupMap();

		int tableCount = tableCollection.getLength();
		for (int k = 0; k < tableCount; k++) {

			Node tableNode = tableCollection.item(k);

			if (tableNode.getNodeType() == Node.ELEMENT_NODE) // 去除XML节点中的空格、换行和TAB键
			{
				Element tableElement = (Element) tableNode;
				if (tableElement.getNodeName().equals("table")
						&& tableElement.getAttribute("value") != null) {
					// A table without a value attribute is grouped under the empty string, because
					// DOM returns that for missing attributes.
					sap.addGroup(tableElement.getAttribute("value"),
							parseTableRows(tableElement));
				}
			}
		}
		return sap;
	}

	/**
	 * Turns each element child of a table into a ConfigItem and fills in its nested rows through
	 * parseChildRows. For example, two rows that each hold one sub-row give two items with one
	 * child each.
	 */
	private static ArrayList<ConfigItem> parseTableRows(Element tableElement) {
		ArrayList<ConfigItem> tl = new ArrayList<ConfigItem>();

		NodeList rowCollection = tableElement.getChildNodes();

		int rowCount = rowCollection.getLength();

		for (int i = 0; i < rowCount; i++) {

			Node rowNode = rowCollection.item(i);
			if (rowNode.getNodeType() == Node.ELEMENT_NODE) {
				Element rowElement = (Element) rowNode;// 转换成元素
				ConfigItem tableEntry = new ConfigItem();
				readRowAttributes(tableEntry, rowElement);
				parseChildRows(tableEntry, rowElement);
				tl.add(tableEntry);
			}

		}
		return tl;
	}

	private static ArrayList<ConfigItem> parseChildRows(ConfigItem parent,
			Element rowElement) {

		// Turns the element children of rowElement into ConfigItems, sets them as the parent's
		// children and returns the same list. Each new item then gets one recursive call over
		// its own element children, with the new item as the parent.
		ArrayList<ConfigItem> tl = new ArrayList<ConfigItem>();

		NodeList rowCollection = rowElement.getChildNodes();

		int rowCount = rowCollection.getLength();

		for (int i = 0; i < rowCount; i++) {

			Node rowNode = rowCollection.item(i);

			if (rowNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childRowElement = (Element) rowNode;// 转换成元素
				ConfigItem tableEntry = new ConfigItem();
				readRowAttributes(tableEntry, childRowElement);
				tl.add(tableEntry);

				// Recursion depth follows the XML nesting, so a row nested three levels below the
				// table produces children three levels deep.
				parseChildRows(tableEntry, childRowElement);
			}

		}

		// A row with no element children still gets a new empty list, never null.
		parent.setChildren(tl);
		return tl;
	}

	/**
	 * Copies row attributes into a ConfigItem. Most go across as raw strings under different
	 * setter names, while isSave and isNeedConversion become booleans.
	 */
	private static void readRowAttributes(ConfigItem portLocation,
			Element rowElement) {
		if (rowElement.getAttribute("name") != null) {
			portLocation.setName(rowElement.getAttribute("name"));
		}
		if (rowElement.getAttribute("parsetype") != null) {
			portLocation.setType(rowElement.getAttribute("parsetype"));
		}
		if (rowElement.getAttribute("start") != null) {
			portLocation.setLabel(rowElement.getAttribute("start"));
		}
		if (rowElement.getAttribute("end") != null) {
			portLocation.setDescription(rowElement.getAttribute("end"));
		}
		if (rowElement.getAttribute("datatype") != null) {
			portLocation.setKind(rowElement.getAttribute("datatype"));
		}
		if (rowElement.getAttribute("Delimiter") != null) {
			portLocation.setDelimiter(rowElement.getAttribute("Delimiter"));
		}
		if (rowElement.getAttribute("position") != null) {
			portLocation.setFormat(rowElement.getAttribute("position"));
		}
		if (rowElement.getAttribute("assignmenttype") != null) {
			portLocation.setValue(rowElement.getAttribute("assignmenttype"));
		}
		if (rowElement.getAttribute("id") != null) {
			portLocation.setPrefix(rowElement.getAttribute("id"));
		}
		if (rowElement.getAttribute("type") != null) {
			portLocation.setSuffix(rowElement.getAttribute("type"));
		}
		if (rowElement.getAttribute("htmlvalue") != null) {
			portLocation.setPlaceholder(rowElement.getAttribute("htmlvalue"));
		}
		if (rowElement.getAttribute("ischecked") != null) {
			portLocation.setPattern(rowElement.getAttribute("ischecked"));
		}
		if (rowElement.getAttribute("ischangedwithuivalue") != null) {
			portLocation.setTooltip(rowElement
					.getAttribute("ischangedwithuivalue"));
		}
		if (rowElement.getAttribute("equaloutputparam") != null) {
			portLocation.setSubtitle(rowElement
					.getAttribute("equaloutputparam"));
		}
		if (rowElement.getAttribute("isSave") != null) {
			// The comparison ignores case, so TRUE or True give true; any other value, including a
			// missing attribute, gives false.
			if (rowElement.getAttribute("isSave").equalsIgnoreCase("true")) {
				portLocation.setRequired(true);
			} else {
				portLocation.setRequired(false);
			}
		}
		if (rowElement.getAttribute("isNeedConversion") != null) {
			if (rowElement.getAttribute("isNeedConversion").equalsIgnoreCase(
					"true")) {
				portLocation.setEnabled(true);
			} else {
				portLocation.setEnabled(false);
			}
		}
		if (rowElement.getAttribute("Conbineoutputparam") != null) {
			portLocation.setUnit(rowElement.getAttribute("Conbineoutputparam"));
		}
		if (rowElement.getAttribute("isneedcopy") != null) {
			portLocation.setHint(rowElement.getAttribute("isneedcopy"));
		}
	}

	/**
	 * Builds one PeerProfile per element child of inputParams, in document order. As with Device
	 * names, a routername placeholder is swapped for RouterConfig.getNetType().
	 */
	private static ArrayList<PeerProfile> parseInputParams(Element paramsElement) {

		ArrayList<PeerProfile> bootAppMap = new ArrayList<PeerProfile>();

		NodeList paramCollection = paramsElement.getChildNodes();

		int paramCount = paramCollection.getLength();

		for (int i = 0; i < paramCount; i++) {

			Node paramNode = paramCollection.item(i);
			if (paramNode.getNodeType() == Node.ELEMENT_NODE) {
				Element paramElement = (Element) paramNode;// 转换成元素
				PeerProfile bootAppInfo = new PeerProfile();

				if (paramElement.getAttribute("name") != null) {
					if ("routername".equals(paramElement.getAttribute("name")))//路由器名称
					{
						bootAppInfo.setNickname(RouterConfig.getNetType());
					} else {
						bootAppInfo.setNickname(paramElement.getAttribute("name"));
					}

				}
				/** 参数描述 */
				if (paramElement.getAttribute("Desc") != null) {
					bootAppInfo.setDeviceName(paramElement.getAttribute("Desc"));
				}
				/** 数据类型 */
				if (paramElement.getAttribute("datatype") != null) {
					bootAppInfo.setUserName(paramElement.getAttribute("datatype"));
				}
				/** 转换类型 */
				if (paramElement.getAttribute("exchangetype") != null) {
					bootAppInfo.setVersion(paramElement.getAttribute(
							"exchangetype"));
				}
				/** 参数默认值 */
				if (paramElement.getAttribute("defaultvalue") != null) {
					bootAppInfo.setGroupName(paramElement
							.getAttribute("defaultvalue"));
				}
				/** UI名称 */
				if (paramElement.getAttribute("uiname") != null) {
					bootAppInfo.setAddress(paramElement.getAttribute("uiname"));
				}

				/** UI名称 */
				if (paramElement.getAttribute("uiname") != null) {
					bootAppInfo.setAddress(paramElement.getAttribute("uiname"));
				}
				/** 是否保存 */
				if (paramElement.getAttribute("isSave") != null) {
					// isSave, isAttach, isKey and isNeedConversion all follow the same rule: only
					// a case-insensitive "true" sets the flag, and anything else clears it.
					if (paramElement.getAttribute("isSave").equalsIgnoreCase(
							"true"))// true
					{
						bootAppInfo.setHidden(true);
					} else
						bootAppInfo.setHidden(false);
				}
				/** 是否附加 */
				if (paramElement.getAttribute("isAttach") != null) {
					if (paramElement.getAttribute("isAttach")
							.equalsIgnoreCase("true"))// true
					{
						bootAppInfo.setVisible(true);
					} else
						bootAppInfo.setVisible(false);
				}

				/** 是否为键 */
				if (paramElement.getAttribute("isKey") != null) {
					if (paramElement.getAttribute("isKey").equalsIgnoreCase(
							"true"))// true
					{
						bootAppInfo.setEnabled(true);
					} else {
						bootAppInfo.setEnabled(false);
					}
				}
				/** 附加规则 */
				if (paramElement.getAttribute("attachrule") != null) {
					// The value is stored only if it is non-blank after trimming, and it is stored
					// trimmed. For example, " a " becomes "a", while a value of only spaces leaves
					// the field unset.
					if (!paramElement.getAttribute("attachrule").trim()
							.equalsIgnoreCase(""))// 不为空
					{
						bootAppInfo.setSessionKey(paramElement.getAttribute("attachrule").trim());
					}
				}
				/** 后置附加规则 */
				if (paramElement.getAttribute("postattachrule") != null) {
					if (!paramElement.getAttribute("postattachrule").trim()
							.equalsIgnoreCase(""))// 不为空
					{
						bootAppInfo.setAvatarPath(paramElement
								.getAttribute("postattachrule").trim());
					}
				}
				/** 循环联动方式 */
				if (paramElement.getAttribute("loopcontact") != null) {
					bootAppInfo.setStatus(paramElement
							.getAttribute("loopcontact"));
				}
				/** 循环联动标识 */
				if (paramElement.getAttribute("loopcontactmark") != null) {
					bootAppInfo.setStatusText(paramElement
							.getAttribute("loopcontactmark"));
				}
				/** 参数预赋值方式 */
				if (paramElement.getAttribute("preassignmentmode") != null) {
					bootAppInfo.setEmail(paramElement
							.getAttribute("preassignmentmode"));
				}
				/** 是否需要转换 */
				if (paramElement.getAttribute("isNeedConversion") != null) {
					if (paramElement.getAttribute("isNeedConversion")
							.equalsIgnoreCase("true"))// true
					{
						bootAppInfo.setOnline(true);
					} else {
						bootAppInfo.setOnline(false);
					}
				}
				/** 参数前缀 */
				if (paramElement.getAttribute("prefix") != null) {
					bootAppInfo.setSignature(paramElement.getAttribute("prefix"));
				}
				/** 组合入参 */
				if (paramElement.getAttribute("Conbineinputparam") != null) {
					bootAppInfo.setDescription(paramElement
							.getAttribute("Conbineinputparam"));
				}
				/** 有效性规则 */
				if (paramElement.getAttribute("valuerule") != null) {
					bootAppInfo.setToken(paramElement.getAttribute("valuerule"));
				}
				// Every element child is added, even one with no recognised attributes, so the
				// list length equals the number of element children.
				bootAppMap.add(bootAppInfo);
			}
		}
		return bootAppMap;
	}

	/**
	 * Returns null for a null element. Otherwise it returns a group with one ConfigEntry per
	 * element child, copying name, start and end to key, value and note.
	 */
	private static ServiceGroup parseOperationResult(Element operationResultElement) {
		if (operationResultElement != null) {
			NodeList operationResultCollection = operationResultElement
					.getChildNodes();
			ServiceGroup pair = new ServiceGroup();
			int operationResultCount = operationResultCollection.getLength();

			for (int i = 0; i < operationResultCount; i++) {
				Node operationResultNode = operationResultCollection.item(i);
				if (operationResultNode.getNodeType() == Node.ELEMENT_NODE) {
					Element operationResultControlElement = (Element) operationResultNode;// 转换成元素

					ConfigEntry operationResultControl = new ConfigEntry();
					if (operationResultControlElement.getAttribute("name") != null) {
						operationResultControl
								.setKey(operationResultControlElement
										.getAttribute("name"));
					}
					if (operationResultControlElement.getAttribute("start") != null) {
						operationResultControl
								.setValue(operationResultControlElement
										.getAttribute("start"));
					}
					if (operationResultControlElement.getAttribute("end") != null) {
						operationResultControl
								.setNote(operationResultControlElement
										.getAttribute("end"));
					}

					if (pair != null) {
						pair.getItems().add(operationResultControl);
					}

				}
			}
			return pair;
		}
		return null;
	}

	/**
	 * Returns null for a null element. Otherwise it returns one ConfigSection per element child,
	 * each holding one ConfigField per element grandchild.
	 */
	private static EntryList parseConversionRules(Element conversionRulesElement) {
		if (conversionRulesElement != null) {
			NodeList conversionRulesCollection = conversionRulesElement
					.getChildNodes();
			EntryList eList = new EntryList();
			int conversionRulesCount = conversionRulesCollection.getLength();

			for (int i = 0; i < conversionRulesCount; i++) {
				Node conversionRulesNode = conversionRulesCollection.item(i);
				if (conversionRulesNode.getNodeType() == Node.ELEMENT_NODE) {
					Element conversionRulesControlElement = (Element) conversionRulesNode;// 转换成元素

					ConfigSection conversionRulesControl = new ConfigSection();
					if (conversionRulesControlElement.getAttribute("name") != null) {
						conversionRulesControl
								.setName(conversionRulesControlElement
										.getAttribute("name"));
					}
					if (conversionRulesControlElement.getAttribute("uiname") != null) {
						conversionRulesControl
								.setCode(conversionRulesControlElement
										.getAttribute("uiname"));
					}
					/** 描述 */
					if (conversionRulesControlElement.getAttribute("Desc") != null) {
						conversionRulesControl.setSummary(conversionRulesControlElement
								.getAttribute("Desc"));
					}

					NodeList ruleValueCollection = conversionRulesControlElement
							.getChildNodes();
					int ruleValueCount = ruleValueCollection.getLength();
					for (int j = 0; j < ruleValueCount; j++) {
						Node valueNode = ruleValueCollection.item(j);
						if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
							ConfigField tableEntry = new ConfigField();
							Element valueElement = (Element) valueNode;// 转换成元素

							// Only value elements get their attributes copied, but every element
							// grandchild is still added, so other tags appear as fields with no
							// attributes copied.
							if (valueElement.getNodeName().equals("value")) {
								if (valueElement.getAttribute("name") != null) {
									tableEntry.setKey(valueElement
											.getAttribute("name"));
								}
								if (valueElement.getAttribute("uiValue") != null) {
									tableEntry.setHost(valueElement
											.getAttribute("uiValue"));
								}
								if (valueElement.getAttribute("realValue") != null) {
									tableEntry.setPort(valueElement
											.getAttribute("realValue"));
								}
								if (valueElement.getAttribute("uiReplaceStr") != null) {
									tableEntry.setTitle(valueElement
											.getAttribute("uiReplaceStr"));
								}
								if (valueElement.getAttribute("realReplaceStr") != null) {
									tableEntry.setSubtitle(valueElement
											.getAttribute("realReplaceStr"));
								}
								if (valueElement.getAttribute("realNullValue") != null) {
									tableEntry.setExtra(valueElement
											.getAttribute("realNullValue"));
								}
							}

							if (tableEntry != null) {
								conversionRulesControl.getFields().add(
										tableEntry);
							}

						}
					}
					if (conversionRulesControl != null) {
						eList.getEntries().add(conversionRulesControl);
					}

				}
			}
			return eList;
		}
		return null;
	}
}
