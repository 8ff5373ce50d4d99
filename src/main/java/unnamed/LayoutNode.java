/*
 * Shows a settings list as a tree of MenuItem3 rows drawn in the board's panel, and turns taps and
 * keys into changes on that tree. The tree is flattened depth-first, and one row index is used
 * throughout: drawing, counting and lookup all number the rows the same way, so
 * BoardPainter.selectedIndex always names the same node that is drawn at that row. render stores
 * each node's row position, and the pointer hit tests in layoutAll read it. activate publishes the
 * list in instance, and close clears it and calls the owner's save.
 */
package unnamed;

public final class LayoutNode {

	private String name;
	private MenuItem3[] children;
	public ParentWindow owner;

	/**
	 * The list that is open now. activate sets it and close clears it.
	 */
	public static LayoutNode instance = null;

	/** Codes of the settings menus in the board's game menu (BoardPainter.gameMenu). */
	public static final int OPEN_NVHN = 5301, OPEN_COLLECT = 5302, OPEN_BOT = 5303;

	/**
	 * Despite their names, both values are x offsets from the list's left edge: this one places
	 * the 16x16 toggle box and baseWidth places the 30x20 value box.
	 */
	private static int baseHeight = 16;
	private static int baseWidth = 131;

	public LayoutNode(
			String name, ParentWindow owner) {
		this.name = name;
		this.children = new MenuItem3[0];
		this.owner = owner;
	}

	public final void activate() {
		// The orig flag is raised only while performAction(40) runs.
		SettingsUI.orig = true;
		instance = this;

		BoardPainter.instance.performAction(40);

		SettingsUI.orig = false;

	}

	/** Opens the settings menu behind a HUD code; false for any other code. */
	public static boolean open(int code) {
		if (code == OPEN_NVHN) {
			new AutoFillSettings().showMenu();
		} else if (code == OPEN_COLLECT) {
			// This menu is opened through refreshMenu, not showMenu.
			new ItemCollectMenu().refreshMenu();
		} else if (code == OPEN_BOT) {
			new BotSettings().showMenu();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * One frame of input while the board shows this list: a drag scrolls it, a tap hits the
	 * toggles and value boxes, 2 and 8 move the marker, 5 toggles the marked row, and the right soft
	 * key closes the list.
	 */
	public final void input() {
		BoardPainter.listRenderer.poll();
		// Pointer hits are handled only on frames where BackgroundLoader.initialized is set, and
		// the flag is cleared so each one is handled once.
		if (BackgroundLoader.initialized) {
			this.layoutAll();
			BackgroundLoader.initialized = false;
		}
		int count = this.countNodes(this.children);
		if (BackgroundLoader.keyHeld[2] || BackgroundLoader.keyHeld[8]) {
			int index = BoardPainter.selectedIndex + (BackgroundLoader.keyHeld[2] ? -1 : 1);
			// The new index is clamped to 0..count-1. With an empty list count-1 is -1, so the
			// index can become -1. toggleSelected and the marker drawing both skip that value.
			BoardPainter.selectedIndex = index < 0 ? 0 : index >= count ? count - 1 : index;
			BoardPainter.highlightMode = 1;
			// Scrolls so the marked row sits two rows below the top. For example, selectedIndex 5
			// gives an offset of (5-2)*30 = 90.
			BoardPainter.listRenderer.setOffset((BoardPainter.selectedIndex - 2) * 30);
			// The keys are cleared here so that one press moves the marker only one row.
			BackgroundLoader.keyHeld[2] = false;
			BackgroundLoader.keyHeld[8] = false;
		}
		if (BackgroundLoader.keyHeld[5]) {
			BackgroundLoader.keyHeld[5] = false;
			this.toggleSelected();
		}
		if (BackgroundLoader.keyHeld[13]) {
			BackgroundLoader.keyHeld[13] = false;
			this.close();
		}
	}

	/** Hides the list and lets its owner keep what was edited. */
	public final void close() {
		BoardPainter.listOpen = false;
		instance = null;
		this.owner.save();
	}

	public final void addChild(MenuItem3 item) {
		if (this.children == null) {
			this.children = new MenuItem3[0];
		}

		int currentLength;
		// The array grows by exactly one slot on each add, so building n items copies O(n²)
		// references in total.
		MenuItem3[] newArray = new MenuItem3[(currentLength = this.children.length) + 1];
		System.arraycopy(this.children, 0, newArray, 0, currentLength);
		newArray[currentLength] = item;
		this.children = newArray;
	}

	public final void render(ScaledGraphics g) {
		BoardPainter.setupClip(g);

		Renderer2.drawFrame(
				BoardPainter.originX,
				BoardPainter.originY2,
				BoardPainter.panelWidth,
				BoardPainter.panelHeight,
				g);

		// highlightMode 1 is set by key navigation. It fills the inner box and changes the outline
		// colour.
		if (BoardPainter.highlightMode == 1) {
			g.setColor(Renderer2.frameColor);
			g.fillRectScaled(
					BoardPainter.originX + 7,
					BoardPainter.originY2 + 32,
					BoardPainter.panelWidth - 14,
					BoardPainter.panelHeight - 55);

			g.setColor(16777215);
		} else {
			g.setColor(10249521);
		}

		g.drawThickRect(
				BoardPainter.originX + 7,
				BoardPainter.originY2 + 32,
				BoardPainter.panelWidth - 14,
				BoardPainter.panelHeight - 55);

		BoardPainter.drawBanner(g, this.name, false);
		BoardPainter.cursorX = BoardPainter.originX
				+ 17;
		BoardPainter.cursorY2 = BoardPainter.originY2
				+ 45;

		int totalNodes;
		// The depth-first node count gives both the board's item count and the scroll size. Rows
		// are 30 px high.
		BoardPainter.setItemCount(totalNodes = this
				.countNodes(this.children));

		BoardPainter.listRenderer.setup(
				totalNodes,
				30,
				BoardPainter.originX,
				BoardPainter.originY2 + 39,
				BoardPainter.panelWidth,
				BoardPainter.panelHeight - 63,
				true,
				1);

		BoardPainter.listRenderer.draw(g);
		this.renderChildren(g, this.children, 0);

		// The marker icon is drawn beside the row at selectedIndex, but only in key mode and not
		// when the layout is mirrored.
		if (BoardPainter.highlightMode == 1
				&& BoardPainter.selectedIndex >= 0 && !BackgroundLoader.mirrored) {

			Painter.drawIcon(
					g,
					942,
					BoardPainter.cursorX - 8,
					BoardPainter.cursorY2 + 2
							+ BoardPainter.selectedIndex * 30,
					0,
					Anchor.defaultAnchor);

		}

		BoardPainter.setupClip(g);

		// The hint at the bottom reads touchToChange when mirrored and useArrowsToChange
		// otherwise.
		Renderers.base.drawBase(
				g,
				BackgroundLoader.mirrored ? LocaleStrings.touchToChange : LocaleStrings.useArrowsToChange,
				BoardPainter.originX
						+ BoardPainter.panelWidth / 2,
				BoardPainter.originY2
						+ BoardPainter.panelHeight - 17,
				2);

	}

	// Draws the nodes depth-first, one row per node; returns the next row index.
	private int renderChildren(
			ScaledGraphics g,
			MenuItem3[] nodes,
			int index) {
		if (nodes == null || nodes.length == 0) {
			return index;
		}

		for (int i = 0; i < nodes.length; i++) {
			MenuItem3 node = nodes[i];
			// The row's offset inside the list. processChildren adds listRenderer.y to this offset
			// for its hit tests, so a render must run before taps line up with rows.
			int y = 5 + index * 30;
			// Despite its name, x holds the row's screen y: cursorY2 plus 30 px for each row.
			int x = BoardPainter.cursorY2 + index * 30;

			node.position = y;

			// Visible nodes are drawn by drawPet and the rest by drawOption. A selected node also
			// shows subtitle, iconPath and hint joined together as its value text.
			if (node.visible) {
				BoardPainter.drawPet(
						g,
						node.title,
						node.enabled,
						node.selected
								? node.subtitle + node.iconPath + node.hint
								: "",
						BoardPainter.cursorX,
						x);
			} else {
				BoardPainter.drawOption(
						g,
						node.title,
						node.enabled,
						node.selected
								? node.subtitle + node.iconPath + node.hint
								: "",
						BoardPainter.cursorX,
						x);
			}

			index++;

			// The children take the rows right after their parent. The index that comes back is
			// where the next sibling starts.
			index = this.renderChildren(
					g,
					node.subItems,
					index);
		}

		return index;

	}

	private int countNodes(MenuItem3[] nodes) {
		if (nodes == null || nodes.length == 0) {
			return 0;
		}

		int total = 0;

		for (int i = 0; i < nodes.length; i++) {
			total++;
			total += this.countNodes(nodes[i].subItems);
		}

		return total;
	}

	/**
	 * counter is a one-element array so that every recursion level shares one running row number.
	 * For example, with A(B, C) followed by D, the rows are A=0, B=1, C=2, D=3, so a target of 3
	 * returns D.
	 */
	private MenuItem3 findNode(MenuItem3[] nodes, int targetIndex, int[] counter) {
		if (nodes == null || nodes.length == 0) {
			return null;
		}

		for (int i = 0; i < nodes.length; i++) {
			MenuItem3 node = nodes[i];

			if (counter[0] == targetIndex) {
				return node;
			}

			counter[0]++;
			MenuItem3 found = this.findNode(node.subItems, targetIndex, counter);

			if (found != null) {
				return found;
			}

		}

		return null;

	}

	public final void layoutAll() {
		this.processChildren(this.children);
	}

	private void processChildren(MenuItem3[] nodes) {
		if (nodes == null || nodes.length == 0) {
			return;
		}

		for (int i = 0; i < nodes.length; i++) {
			MenuItem3 node = nodes[i];

			// A pointer move inside the toggle box flips a visible node and its subtree, then
			// clears BackgroundLoader.connected.
			if (node.visible && BackgroundLoader
					.isPointerInArea(
							BoardPainter.listRenderer.x
									+ LayoutNode.baseHeight,
							BoardPainter.listRenderer.y
									+ node.position,
							16,
							16,
							BoardPainter.listRenderer.area)
					&& BackgroundLoader.moved) {

				this.setNodeEnabled(node, !node.enabled);
				BackgroundLoader.connected = false;

			}

			// The value box only reacts when the node is selected and enabled. It runs
			// secondaryAction in place of the toggle.
			if (node.selected
					&& BackgroundLoader
							.isPointerInArea(
									BoardPainter.listRenderer.x
											+ LayoutNode.baseWidth,
									BoardPainter.listRenderer.y
											+ node.position,
									30,
									20,
									BoardPainter.listRenderer.area)
					&& BackgroundLoader.moved
					&& node.enabled) {

				node.secondaryAction.render(node);
				BackgroundLoader.connected = false;

			}

			// This recursion reaches nodes at every depth, whether or not their parent was hit.
			this.processChildren(node.subItems);

		}

	}

	public final void toggleSelected() {
		MenuItem3[] nodes;
		// The node is found by the same depth-first row number that render uses for the marker.
		MenuItem3 node = (nodes = this.children) != null && BoardPainter.selectedIndex >= 0
				? this.findNode(nodes, BoardPainter.selectedIndex, new int[] { 0 })
				: null;

		if (node != null && node.visible) {
			this.setNodeEnabled(node, !node.enabled);
		}

	}

	// Applies the state to the node and its whole subtree.
	private void setNodeEnabled(
			MenuItem3 item,
			boolean enabled) {
		if (item == null) {
			return;
		}

		item.enabled = enabled;

		// Each node in the subtree runs its own action, parent before children.
		if (item.action != null) {
			item.action.render(item);
		}

		// Every descendant gets the parent's new state, which overwrites any state the child had
		// set on its own.
		boolean targetState = enabled;
		MenuItem3[] children = item.subItems;
		LayoutNode self = this;

		if (children == null || children.length == 0) {
			return;
		}

		for (int i = 0; i < children.length; i++) {
			self.setNodeEnabled(children[i], targetState);
		}

	}

}
