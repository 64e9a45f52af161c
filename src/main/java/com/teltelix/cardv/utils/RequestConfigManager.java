/*
 * Builds an in-memory tree of XmlNode objects from a request-config XML stream and answers lookups
 * on it: command nodes by their key attribute, parameter children by their name attribute, and
 * menu entries under a named group. Callers reach one shared instance through getSingleton and
 * hand it XML with setInputStream or setParser, which parses at once and replaces the previous
 * tree. exeCmd turns a command key and an optional parameter name into the "cmd" and "par" values
 * of the matching nodes. The current-value methods map a key to its command value, then read or
 * update defaultVauleMap under that value.
 */
package com.teltelix.cardv.utils;

import com.teltelix.cardv.entity.XmlNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * compile command list from the request config xml
 */
public class RequestConfigManager {

    //////////////////////////////////////////////////////
    // NODE-keys
    public static final String NODEGROUPS = "groups";
    public static final String NODEVIDEO = "video";
    public static final String NODEDATA = "data";
    public static final String NODECMDS = "cmds";
    public static final String NODECMD = "cmd";

    public static final String ATTRINAME = "name";
    public static final String ATTRIVALUE = "value";
    public static final String ATTRIKEY = "key";
    //////////////////////////////////////////////////////

    private static final RequestConfigManager manager = new RequestConfigManager();
    private XmlNode rootNode;
    private InputStream inputStream;
    private XmlPullParser parser;
    /**
     * Keyed by command value, not by command key; the current-value methods read and update it and
     * need it to be non-null.
     */
    public HashMap<String, String> defaultVauleMap;
    /**
     * While parsing, holds the element whose start tag was seen last without its end tag; new
     * children are attached here.
     */
    private XmlNode currentNode;

    private RequestConfigManager() {
    }

    /**
     * singleton
     *
     * @return
     */
    public static RequestConfigManager getSingleton() {
        return manager;
    }

    public XmlPullParser getParser() {
        return parser;
    }

    /**
     * A null parser is only stored and the old tree stays; a non-null one drops the old tree and
     * is parsed immediately from its current event.
     */
    public void setParser(XmlPullParser parser) {
        this.parser = parser;
        if (parser != null) {
            this.rootNode = null;
            this.currentNode = null;
            begainParser();
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * Wraps the stream in a non-validating, non-namespace-aware pull parser read as UTF-8 and
     * parses it through setParser; a setup error is printed and leaves the previous tree in place.
     */
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        if (inputStream != null) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                factory.setValidating(false);
                XmlPullParser parser = factory.newPullParser();

                parser.setInput(inputStream, "UTF-8");
                setParser(parser);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first start tag becomes rootNode, each later start tag becomes a child of currentNode
     * and then the new currentNode, and each end tag moves back to the parent. For
     * <a><b/><c/></a>, b and c both become children of a. Any exception is printed and stops
     * parsing, keeping the part built so far.
     */
    private void begainParser() {
        try {
            int eventType = this.parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        String nodeName = parser.getName();
                        String nodeContent = parser.getText();
                        // Stays null for elements without attributes, so such nodes keep whatever
                        // nodeAttributesDict an XmlNode starts with.
                        HashMap<String, String> attributeHashMap = null;
                        int attris = parser.getAttributeCount();
                        if (attris > 0) {
                            attributeHashMap = new HashMap<String, String>();
                            for (int i = 0; i < attris; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                attributeHashMap.put(key, value);
                            }
                        }

                        if (rootNode == null) {
                            rootNode = new XmlNode();
                            rootNode.nodeName = nodeName;
                            if (attributeHashMap != null)
                                rootNode.nodeAttributesDict = attributeHashMap;

                            if (nodeContent != null)
                                rootNode.nodeValue = nodeContent;

                            rootNode.nodeParent = null;
                            currentNode = rootNode;
                        } else {
                            XmlNode xmlNode = new XmlNode();
                            xmlNode.nodeName = nodeName;
                            if (attributeHashMap != null)
                                xmlNode.nodeAttributesDict = attributeHashMap;

                            if (nodeContent != null)
                                xmlNode.nodeValue = nodeContent;

                            xmlNode.nodeParent = currentNode;
                            currentNode.addChildNode(xmlNode);
                            currentNode = xmlNode;
                        }

                    }
                    break;
                    case XmlPullParser.END_TAG:
                        currentNode = currentNode.nodeParent;
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first cmd node under the cmds node whose key attribute equals commendKey, or
     * null when none matches; a parsed tree with a cmds node is required.
     */
    public XmlNode findCmdNodeByKey(String commendKey) {
        XmlNode cmdNode = null;
        XmlNode cmdsNode = this.rootNode.findNodeByNodeName(NODECMDS);
        ArrayList<XmlNode> cmds = cmdsNode.findNodesWithNodeName(NODECMD);
        for (XmlNode xmlNode : cmds) {
            String keyString = xmlNode.nodeAttributesDict.get(ATTRIKEY);
            if (keyString != null && keyString.equals(commendKey)) {
                cmdNode = xmlNode;
                break;
            }
        }
        return cmdNode;
    }

    /**
     * Looks only at direct children of cmdNode and returns the first whose name attribute equals
     * attriName; a null cmdNode or no match gives null.
     */
    public XmlNode findParamNode(XmlNode cmdNode, String attriName) {
        XmlNode paraNode = null;
        if (cmdNode != null) {
            ArrayList<XmlNode> paraNodes = cmdNode.getChildren();
            for (XmlNode xmlNode : paraNodes) {
                String valueString = xmlNode.nodeAttributesDict.get(ATTRINAME);
                if (valueString != null && valueString.equals(attriName)) {
                    paraNode = xmlNode;
                    break;
                }
            }
        }
        return paraNode;
    }

    /**
     * Returns the children of the node named groupName inside the groups node; both nodes must
     * exist.
     */
    public ArrayList<XmlNode> getMenuFromGroup(final String groupName) {
        ArrayList<XmlNode> xmlNodes = null;
        XmlNode groupsNode = this.rootNode.findNodeByNodeName(NODEGROUPS);
        XmlNode groupNode = groupsNode.findNodeByNodeName(groupName);
        xmlNodes = groupNode.getChildren();
        return xmlNodes;
    }

    /**
     * Always returns a map, empty when the key is unknown or a name is given with no matching
     * parameter. For a cmd node with value "2001" and a child with name "on" and value "1",
     * exeCmd(key, "on") gives {cmd=2001, par=1} and exeCmd(key, null) gives {cmd=2001}.
     */
    public HashMap<String, String> exeCmd(String commandKey, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        XmlNode cmdNode = findCmdNodeByKey(commandKey);
        if (cmdNode != null) {
            if (name != null) {
                XmlNode paraNode = findParamNode(cmdNode, name);
                if (paraNode != null) {
                    map.put("cmd", cmdNode.nodeAttributesDict.get(ATTRIVALUE));
                    map.put("par", paraNode.nodeAttributesDict.get(ATTRIVALUE));
                }
            } else {
                map.put("cmd", cmdNode.nodeAttributesDict.get(ATTRIVALUE));
            }
        }
        return map;
    }

    /**
     * Returns the entry whose key equals cmdString, or null when there is none.
     */
    public String currentValueByCmd(String cmdString) {
        String result = null;
        Set<String> keys = defaultVauleMap.keySet();
        for (String cmd : keys) {
            if (cmd.equals(cmdString)) {
                result = defaultVauleMap.get(cmd);
                break;
            }
        }
        return result;
    }

    /**
     * Resolves a key to its cmd node's value attribute and then to the current value; the key must
     * exist in the tree because the node is used without a null check.
     */
    public String currentValueByKey(String keyString) {
        XmlNode node = this.findCmdNodeByKey(keyString);
        String cmdString = node.nodeAttributesDict.get(ATTRIVALUE);
        String resultString = currentValueByCmd(cmdString);
        return resultString;
    }

    /**
     * Only replaces the value of a command already in the map: an unknown cmd adds nothing and
     * returns null, a known one returns the new value.
     */
    public String setCurrentValueByCmd(String value, String cmd) {
        String resultString = null;
        Set<String> keys = defaultVauleMap.keySet();
        for (String cmdKey : keys) {
            if (cmd.equals(cmdKey)) {
                defaultVauleMap.put(cmdKey, value);
                resultString = value;
                break;
            }
        }
        return resultString;
    }

    /**
     * Same key-to-command resolution as currentValueByKey, followed by setCurrentValueByCmd.
     */
    public String setCurrentValueByKey(String value, String key) {
        XmlNode node = this.findCmdNodeByKey(key);
        String cmdString = node.nodeAttributesDict.get(ATTRIVALUE);
        String resString = setCurrentValueByCmd(value, cmdString);
        return resString;
    }

}
