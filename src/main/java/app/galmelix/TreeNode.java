/*
 * Node with a parent link and a lazily created child list; a childless node holds no list and
 * reports zero children.
 */
package app.galmelix;

import java.util.ArrayList;

public class TreeNode
{
	protected ArrayList children;
	protected TreeNode parent;
	
	public TreeNode(TreeNode parent)
	{
		this.parent = parent;
	}
	
	public final TreeNode getParent()
	{
		return parent;
	}
	
	public final void addChild(TreeNode node)
	{
		// addChild leaves the child's parent field as it is.
		if (children == null) children = new ArrayList();
		children.add(node);
	}
	
	public final int getChildCount()
	{
		return ((children != null) ? children.size() : 0);
	}
	
	public final int indexOf(TreeNode node)
	{
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				// Identity comparison; the first matching index is returned, and -1 when absent.
				if (children.get(i) == node)
				{
					return i;
				}
			}
		}
		return -1;
	}
}
