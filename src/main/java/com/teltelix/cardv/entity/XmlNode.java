/*
 * A node in a parsed XML tree, with name, text value, attributes, depth and parent. Children added
 * through addChildNode or setChildren are kept in a private list. getChildren hands out a fresh
 * copy of that list each time, so changing the returned list does not change the node. Lookups
 * work on that private list: findNodeByNodeName checks direct children only, and
 * findNodesWithNodeName walks the whole subtree.
 */
package com.teltelix.cardv.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlNode {
	public String nodeName;
	public String nodeValue;
	public HashMap<String,String> nodeAttributesDict;
	public ArrayList<XmlNode> children;
	public int nodeDepth;
	public XmlNode nodeParent;
	/**
	 * Nodes added through addChildNode or setChildren live here. The public children field only
	 * holds the list last passed to setChildren.
	 */
	private ArrayList<XmlNode> marrChild;
	public XmlNode getNodeParent() {
		return nodeParent;
	}
	/**
	 * After storing the given parent, it also points the parent link of each stored child at this
	 * node.
	 */
	public void setNodeParent(XmlNode nodeParent) {
		this.nodeParent = nodeParent;
		if (marrChild == null) {
			return;
		}
		for (XmlNode nodeChild : marrChild) {
			nodeChild.nodeParent = this;
		}
	}
	public ArrayList<XmlNode> getChildren() {
		// Returns null rather than an empty list when there are no children, so callers must check
		// for null.
		if (marrChild == null||marrChild.size()<=0) {
			return null;
		}
		return new ArrayList<XmlNode>(marrChild);
	}
	public void setChildren(ArrayList<XmlNode> children) {
		this.children = children;
		// Keeps its own copy, so later changes to the caller's list do not reach the stored
		// children.
		this.marrChild = children == null ? null : new ArrayList<XmlNode>(children);
	}
	public void addChildNode(XmlNode xmlNode){
        if(marrChild==null){
            marrChild = new ArrayList<XmlNode>();
        }
        marrChild.add(xmlNode);
    }
    /**
     * Returns the first direct child with the given name, or null. Grandchildren are not searched.
     */
    public XmlNode findNodeByNodeName(String nodeName){
        XmlNode testNode = null;
        // getChildren() returns null when there are no children
        if(this.getChildren()!=null&&this.getChildren().size()>0){
            
            for (XmlNode xmlNode : getChildren()) {
            	if (xmlNode.nodeName.equals(nodeName)) {
            		return xmlNode;
            	}
			}
        }
        return testNode;
    }
    /**
     * Breadth-first search that includes this node itself. For example, a root named "a" with a
     * child "a" returns [root, child]. If an exception occurs, the search stops and returns the
     * matches found so far.
     */
    public ArrayList<XmlNode> findNodesWithNodeName(String nodeName){
        ArrayList<XmlNode> marrNodes = new ArrayList<XmlNode>();
		ArrayList<XmlNode> marray = new ArrayList<XmlNode>();
		marrNodes.add(this);
		while (marrNodes.size() > 0) {
			try {
				XmlNode firstNode = marrNodes.get(0);
				// Dequeues from the front, which makes the walk level by level rather than depth
				// first.
				marrNodes.remove(0);
				if (firstNode != null) {
					if (firstNode.nodeName.equals(nodeName)) {
						marray.add(firstNode);
					}
					if (firstNode.getChildren() != null) {
						for (XmlNode xmlNode : firstNode.getChildren()) {
							marrNodes.add(xmlNode);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return marray;
    }
	private boolean valid(ArrayList<XmlNode> arrayList){
        boolean result = false;
        if (arrayList!=null&&arrayList.size()>0) {
            result = true;
        }
        return result;
    }
}
