/*
 * Holds one animated effect: a tile table, a list of frames whose cells point at tiles, a small
 * byte array of parameters and several byte tables, all decoded from one binary record. The data
 * comes from a shared cache keyed by the effect id's decimal string, or from a bundled resource,
 * or is requested when neither has it. Parsing sets loaded, and until then the paint methods
 * return without drawing. Each frame keeps its cells in two lists split by their layer byte, which
 * paint and paintReverse draw separately from a region of the effect's cached icon. The nested
 * Play class runs one effect on the overlay list, loading it and then stepping one frame per tick.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

public final class EffectData {
	public byte[] data;
	/**
	 * One LayerPair per frame, in stream order; the paint methods index it by frame number.
	 */
	public SyncVector layers = new SyncVector();
	public Painter[] tiles;
	byte fillMode;
	byte pauseMode;
	/**
	 * Byte tables read from the record into slots 0, 1 and 3.
	 */
	private byte[][] tables = new byte[4][];
	/**
	 * After the timed constructor this is an absolute time in milliseconds when it was positive;
	 * the values -1 and 0 are kept as given.
	 */
	public long duration;
	public boolean loaded;
	public int delay;
	public boolean paused;
	public short effectId = 0;
	/**
	 * Set by the timed constructor to 3 for duration -1, 1 for 0 and 2 otherwise; it stays 0 for
	 * any other constructor.
	 */
	byte timerState = 0;
	/**
	 * Read from the record's last three bytes, with slot 3 copying slot 2.
	 */
	private byte[] offsets = new byte[4];
	private boolean extended;
	/**
	 * These arrays are filled only in extended mode, from the sections of data that lie between -1
	 * separators.
	 */
	public byte[] xs;
	public byte[] ys;
	public byte[] widths;
	public byte[] heights;
	public byte[] frameIndices;
	public byte[] sizes;
	public byte[] counts;
	public byte width;
	public byte height;
	public byte originY;
	/**
	 * Scratch lists for the extended split, holding each value as its decimal string; they are
	 * emptied after every extended parse.
	 */
	private SyncVector xList = new SyncVector();
	private SyncVector yList = new SyncVector();
	private SyncVector widthList = new SyncVector();
	private SyncVector heightList = new SyncVector();
	private SyncVector frameList = new SyncVector();
	private SyncVector sizeList = new SyncVector();
	private SyncVector countList = new SyncVector();
	boolean visible;
	/**
	 * Set by setPaused to now plus delay when visible turns on.
	 */
	long deadline;

	public EffectData() {}
	
	/**
	 * Loads from the shared cache at once; if nothing is cached yet, loaded stays false and a
	 * request goes out.
	 */
	public EffectData(short effectId, boolean extended) {
		this.effectId = effectId;
		this.extended = extended;
		loadCached(null);
	}
	
	public EffectData(short effectId, long duration, int delay, boolean extended) {
		this.effectId = effectId;
		this.duration = duration;
		this.delay = delay;
		this.extended = extended;
		loadCached(null);
		// For example, a duration of 5000 at time T leaves duration at T + 5000 and timerState at
		// 2.
		if (duration == -1L) {
			this.timerState = 3;
		} else if (duration == 0L) {
			this.timerState = 1;
		} else {
			this.duration += System.currentTimeMillis();
			this.timerState = 2;
		}
	}

	/**
	 * A cached payload replaces the argument when one exists, so passing null means cache only. A
	 * missing entry gets an empty placeholder put into dataMap before the request, so later calls
	 * find the placeholder and send no second request. Any exception is swallowed and leaves
	 * loaded unchanged.
	 */
	private void loadCached(byte[] data) {
		try
		{
			GameState3 cached = (GameState3)EffectCache.dataMap.get("" + this.effectId);
			if ((cached != null) && (cached.payload != null)) {
				data = cached.payload;
			}
			if (cached == null) {
				cached = new GameState3();
				EffectCache.dataMap.put("" + this.effectId, cached);
				ActionSender.getInstance().requestEffectData(this.effectId);
			}
			if ((data == null) || (data.length <= 0)) {
				return;
			}
			parseData(data);
		} catch (Exception e) {}
	}

	/**
	 * Decodes the record in this order: signed tile count and tiles, short frame count and frames,
	 * unsigned data count and data shorts, one skipped byte, three length-prefixed tables, then
	 * three offset bytes. Any exception ends the parse where it happened and keeps whatever fields
	 * were already set.
	 */
	private void parseData(byte[] data) {
		if (data == null) {
			return;
		}
		DataInputStream dis = null;
		try
		{
			this.layers.removeAllElements();
			this.tiles = null;
			dis = new DataInputStream(new ByteArrayInputStream(data));
			// A count byte of 128 or more reads as negative, so the array allocation throws and
			// nothing after it is parsed.
			byte numTiles = dis.readByte();
			this.tiles = new Painter[numTiles];
			for (int i = 0; i < numTiles; i++)
			{
				// The first byte of each five-byte tile entry is skipped, and the other four go to
				// Painter.
				dis.readUnsignedByte();
				this.tiles[i] = new Painter(dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis
						.readUnsignedByte());
			}
			short numLayers = dis.readShort();
			for (int i = 0; i < numLayers; i++)
			{
				byte numCells = dis.readByte();
				SyncVector primaryCells = new SyncVector();
				SyncVector secondaryCells = new SyncVector();
				for (int j = 0; j < numCells; j++)
				{
					FrameCell cell = new FrameCell(dis.readShort(), dis.readShort(), dis.readByte());
					cell.flip = dis.readByte();
					cell.layer = dis.readByte();
					// Cells with layer 0 go to the primary list, and any other value sends them to
					// the secondary list.
					if (cell.layer == 0) {
						primaryCells.addElement(cell);
					} else {
						secondaryCells.addElement(cell);
					}
				}
				this.layers.addElement(new LayerPair(primaryCells, secondaryCells));
			}
			short numData = (short)dis.readUnsignedByte();
			this.data = new byte[numData];
			int markerCount = 0;
			for (int i = 0; i < numData; i++)
			{
				// Each entry is a two-byte short cut to its low byte, so 255 becomes -1 and acts
				// as a separator.
				this.data[i] = ((byte)dis.readShort());
				// In extended mode, -1 values split data into sections: values after the second
				// separator go to xList, after the third to yList, and so on up to countList after
				// the eighth. For data w,-1,a,-1,b,c,-1,d, the values b and c land in xList and d
				// lands in yList, while w and a are not collected.
				if (this.extended)
				{
					if ((markerCount == 2) && (this.data[i] != -1)) {
						this.xList.addElement(String.valueOf(this.data[i]));
					}
					if ((markerCount == 3) && (this.data[i] != -1)) {
						this.yList.addElement(String.valueOf(this.data[i]));
					}
					if ((markerCount == 4) && (this.data[i] != -1)) {
						this.widthList.addElement(String.valueOf(this.data[i]));
					}
					if ((markerCount == 5) && (this.data[i] != -1)) {
						this.heightList.addElement(String.valueOf(this.data[i]));
					}
					if ((markerCount == 6) && (this.data[i] != -1)) {
						this.frameList.addElement(String.valueOf(this.data[i]));
					}
					if ((markerCount == 7) && (this.data[i] != -1)) {
						this.sizeList.addElement(String.valueOf(this.data[i]));
					}
					if ((markerCount == 8) && (this.data[i] != -1)) {
						this.countList.addElement(String.valueOf(this.data[i]));
					}
					if (this.data[i] == -1) {
						markerCount++;
					}
				}
			}
			if (this.extended)
			{
				// These read fixed positions 0, 2 and 3, so data needs at least four entries or
				// the parse stops here.
				this.width = this.data[0];
				this.height = this.data[2];
				this.originY = this.data[3];
				this.frameIndices = toBytes(this.frameList);
				this.xs = toBytes(this.xList);
				this.ys = toBytes(this.yList);
				this.widths = toBytes(this.widthList);
				this.heights = toBytes(this.heightList);
				this.sizes = toBytes(this.sizeList);
				// An empty size or count section becomes a zero-filled array of length width; a
				// negative width throws and ends the parse.
				if ((this.sizes == null) || (this.sizes.length == 0)) {
					this.sizes = new byte[this.width];
				}
				this.counts = toBytes(this.countList);
				if ((this.counts == null) || (this.counts.length == 0)) {
					this.counts = new byte[this.width];
				}
				// Clearing the scratch lists keeps the next extended parse from appending to old
				// values.
				this.xList.removeAllElements();
				this.yList.removeAllElements();
				this.widthList.removeAllElements();
				this.heightList.removeAllElements();
				this.frameList.removeAllElements();
				this.sizeList.removeAllElements();
				this.countList.removeAllElements();
			}
			dis.readByte();
			byte tableCount = dis.readByte();
			this.tables[0] = new byte[tableCount];
			for (int i = 0; i < tableCount; i++) {
				this.tables[0][i] = dis.readByte();
			}
			tableCount = dis.readByte();
			this.tables[1] = new byte[tableCount];
			for (int i = 0; i < tableCount; i++) {
				this.tables[1][i] = dis.readByte();
			}
			tableCount = dis.readByte();
			this.tables[3] = new byte[tableCount];
			for (int i = 0; i < tableCount; i++) {
				this.tables[3][i] = dis.readByte();
			}
			// loaded becomes true before the offsets are read, so a record that ends here still
			// counts as loaded.
			this.loaded = true;
			try
			{
				// A length-based value survives only where the matching offset byte is missing. A
				// table of 10 bytes gives 3, and if the stream ends before the offsets, offsets[0]
				// keeps that 3.
				this.offsets[0] = ((byte)(this.tables[0].length - 7));
				this.offsets[1] = ((byte)(this.tables[1].length - 7));
				this.offsets[2] = ((byte)(this.tables[3].length - 7));
				this.offsets[3] = ((byte)(this.tables[3].length - 7));
			}
			catch (Exception e) {}
			this.offsets[0] = dis.readByte();
			this.offsets[1] = dis.readByte();
			this.offsets[2] = dis.readByte();
			// Once all three offset bytes are read, slot 3 mirrors slot 2.
			this.offsets[3] = this.offsets[2];
		}
		catch (Exception e) {}finally
		{
			// If the stream was never opened, close throws, and the inner catch absorbs it.
			try
			{
				dis.close();
			}
			catch (Exception exception) {}
		}
	}

	/**
	 * Turns the decimal strings back into bytes. The values came from String.valueOf on bytes, so
	 * Byte.parseByte accepts them, and an empty list gives an empty array.
	 */
	private static byte[] toBytes(SyncVector list)
	{
		byte[] result = new byte[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Byte.parseByte((String)list.elementAt(i));
		}
		return result;
	}

	/**
	 * Reads the same layout as parseData but keeps data raw, with no extended split, so width, xs
	 * and the other extended arrays keep their earlier values. ensureLoaded uses this parser for
	 * bundled resources.
	 */
	private void parseDataAlt(byte[] data)
	{
		if (data == null) {
			return;
		}
		DataInputStream dis = null;
		try
		{
			this.layers.removeAllElements();
			this.tiles = null;
			dis = new DataInputStream(new ByteArrayInputStream(data));
			short numTiles = dis.readByte();
			this.tiles = new Painter[numTiles];
			for (int i = 0; i < numTiles; i++) {
				dis.readUnsignedByte();
				this.tiles[i] = new Painter(dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis
						.readUnsignedByte());
			}
			int maxY = 0;
			short numLayers = dis.readShort();
			for (int i = 0; i < numLayers; i++)
			{
				byte numCells = dis.readByte();
				SyncVector primaryCells = new SyncVector();
				SyncVector secondaryCells = new SyncVector();
				for (int j = 0; j < numCells; j++)
				{
					FrameCell cell = new FrameCell(dis.readShort(), dis.readShort(), dis.readByte());
					cell.flip = dis.readByte();
					cell.layer = dis.readByte();
					if (cell.layer == 0) {
						primaryCells.addElement(cell);
					} else {
						secondaryCells.addElement(cell);
					}
					// maxY ends as the largest absolute cell y across all frames.
					if (maxY < Geometry.abs(cell.y)) {
						maxY = Geometry.abs(cell.y);
					}
				}
				this.layers.addElement(new LayerPair(primaryCells, secondaryCells));
			}
			// Fails for data without tiles, which aborts the parse
			short firstTileWidth = this.tiles[0].regionWidth;
			short numData = (short)dis.readUnsignedByte();
			this.data = new byte[numData];
			for (int i = 0; i < numData; i++) {
				this.data[i] = ((byte)dis.readShort());
			}
			dis.readByte();
			byte tableCount = dis.readByte();
			this.tables[0] = new byte[tableCount];
			for (int i = 0; i < tableCount; i++) {
				this.tables[0][i] = dis.readByte();
			}
			tableCount = dis.readByte();
			this.tables[1] = new byte[tableCount];
			for (int i = 0; i < tableCount; i++) {
				this.tables[1][i] = dis.readByte();
			}
			tableCount = dis.readByte();
			this.tables[3] = new byte[tableCount];
			for (int i = 0; i < tableCount; i++) {
				this.tables[3][i] = dis.readByte();
			}
			this.loaded = true;
			try
			{
				this.offsets[0] = ((byte)(this.tables[0].length - 7));
				this.offsets[1] = ((byte)(this.tables[1].length - 7));
				this.offsets[2] = ((byte)(this.tables[3].length - 7));
				this.offsets[3] = ((byte)(this.tables[3].length - 7));
			}
			catch (Exception e) {}
			this.offsets[0] = dis.readByte();
			this.offsets[1] = dis.readByte();
			this.offsets[2] = dis.readByte();
			this.offsets[3] = this.offsets[2];
		}
		catch (Exception e) {}finally
		{
			try
			{
				dis.close();
			}
			catch (Exception exception) {}
		}
	}

	/**
	 * Returns true only if the data was already loaded; a call that loads successfully still
	 * returns false, so callers see true on their next call. With a loadedMap entry it reloads
	 * from dataMap. Otherwise it reads the bundled resource /effdata/<id>, or asks EffectCache to
	 * request the effect when that resource is absent.
	 */
	boolean ensureLoaded()
	{
		EffectData eef = this;
		if (this.loaded) {
			return true;
		}
		try
		{
			GameState3 cached = (GameState3)EffectCache.loadedMap.get("" + eef.effectId);
			if (cached != null)
			{
				eef.loadCached(null);
			}
			else
			{
				DataInputStream dis = Geometry.openResource("/effdata/" + eef.effectId);
				if (dis != null)
				{
					byte[] temp;
					try
					{
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buf = new byte[1024];
						int n;
						// Copies the resource in 1024-byte chunks until read returns -1; the
						// finally closes the stream even when reading fails.
						while ((n = dis.read(buf)) != -1) {
							bos.write(buf, 0, n);
						}
						temp = bos.toByteArray();
					}
					finally
					{
						dis.close();
					}
					eef.parseDataAlt(temp);
				}
				else
				{
					EffectCache.requestEffect(eef.effectId);
				}
			}
		}
		catch (Exception e)
		{
			// A failure while reading prints the trace and falls back to requestEffect.
			e.printStackTrace();
			EffectCache.requestEffect(eef.effectId);
		}
		return false;
	}

	/**
	 * Unlike ensureLoaded, this retries only the shared cache, so each paint of an unloaded effect
	 * checks the cache again.
	 */
	private boolean isReady()
	{
		if (this.loaded) {
			return true;
		}
		loadCached(null);
		return false;
	}

	/**
	 * Draws the secondary cells of frame layerIndex at (x, y). It returns without drawing when
	 * XH.tp returns true, when the data is not loaded, or when layerIndex is past the last frame.
	 */
	public final void paint(ScaledGraphics g, int x, int y, int layerIndex, int flip)
	{
		if (XH.tp(0, this.effectId, x, y, layerIndex, flip)) {
			return;
		}
		if (!isReady()) {
			return;
		}
		if (layerIndex >= this.layers.size()) {
			return;
		}
		LayerPair layer = (LayerPair)this.layers.elementAt(layerIndex);
		try
		{
			for (int i = 0; i < layer.secondary.size(); i++)
			{
				FrameCell cell = (FrameCell)layer.secondary.elementAt(i);
				// An out-of-range tileIndex throws; the catch below prints it, and the remaining
				// cells of this frame are skipped.
				Painter tile = this.tiles[cell.tileIndex];
				CachedIcon cii;
				if (((cii = EffectCache.instance2(this.effectId)) == null) || (cii.icon == null)) {
					continue;
				}
				int ax = cell.x;
				int sx = tile.regionX;
				int sy = tile.regionY;
				int w = tile.regionWidth;
				int h = tile.regionHeight;
				// The source rectangle is clamped to the icon's scaled size. With mw 100, sx 90
				// and w 20, w becomes 10, and an sx past 100 restarts at 0.
				int mw = ScaledGraphics.getScaledWidth(cii.icon);
				int mh = ScaledGraphics.getScaledHeight(cii.icon);
				if (sx > mw) {
					sx = 0;
				}
				if (sy > mh) {
					sy = 0;
				}
				if (sx + w > mw) {
					w = mw - sx;
				}
				if (sy + h > mh) {
					h = mh - sy;
				}
				// A cell flip of 1 maps to transform 2 and anything else to 0. A flip argument of
				// 2 or 6 swaps the two and mirrors x, so a cell at ax 5 with w 10 is drawn from x
				// - 15.
				int transform = cell.flip == 1 ? 2 : 0;
				if ((flip == 2) || (flip == 6))
				{
					if (transform == 2)
						transform = 0;
					else
						transform = 2;
					
					ax = -(ax + w);
				}
				g.drawRegion(cii.icon, sx, sy, w, h, transform, x + ax, y + cell.y, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Counterpart of paint for the primary cells; Play draws these after paint, so they land on
	 * top.
	 */
	public final void paintReverse(ScaledGraphics g, int x, int y, int layerIndex, int flip)
	{
		if (XH.tp(1, this.effectId, x, y, layerIndex, flip)) {
			return;
		}
		if (!isReady()) {
			return;
		}
		if (layerIndex >= this.layers.size()) {
			return;
		}
		LayerPair layer = (LayerPair)this.layers.elementAt(layerIndex);
		try
		{
			for (int i = 0; i < layer.primary.size(); i++)
			{
				FrameCell cell = (FrameCell)layer.primary.elementAt(i);
				Painter tile = this.tiles[cell.tileIndex];
				CachedIcon cii;
				if (((cii = EffectCache.instance2(this.effectId)) == null) || (cii.icon == null)) {
					continue;
				}
				int ax = cell.x;
				int sx = tile.regionX;
				int sy = tile.regionY;
				int w = tile.regionWidth;
				int h = tile.regionHeight;
				int mw = ScaledGraphics.getScaledWidth(cii.icon);
				int mh = ScaledGraphics.getScaledHeight(cii.icon);
				if (sx > mw) {
					sx = 0;
				}
				if (sy > mh) {
					sy = 0;
				}
				if (sx + w > mw) {
					w = mw - sx;
				}
				if (sy + h > mh) {
					h = mh - sy;
				}
				int transform = cell.flip == 1 ? 2 : 0;
				if ((flip == 2) || (flip == 6))
				{
					if (transform == 2)
						transform = 0;
					else
						transform = 2;
					
					ax = -(ax + w);
				}
				g.drawRegion(cii.icon, sx, sy, w, h, transform, x + ax, y + cell.y, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * With a positive delay, visible follows pause, and turning it on sets deadline; delay 300 at
	 * time T gives T + 300. With a delay of 0 or less, visible is always cleared.
	 */
	void setPaused(boolean pause)
	{
		if (delay > 0)
		{
			this.visible = pause;
			if (this.visible) {
				this.deadline = (System.currentTimeMillis() + delay);
			}
		}
		else
		{
			this.visible = false;
		}
	}

	/** Plays effect id once at (x, y) on the board, one layer per tick. */
	public static void play(short id, int x, int y) {
		Play p = new Play();
		p.fx = new EffectData(id, false);
		p.x = x;
		p.y = y;
		Overlay.overlays.addElement(p);
	}

	/** A playing effect on the board's overlay list; it waits up to 100 ticks for its data. */
	static final class Play extends Overlay {
		EffectData fx;
		int x, y, layer, wait = 100;

		/**
		 * While unloaded, each tick retries ensureLoaded and uses up one wait tick, and the
		 * overlay is removed when they run out. Once loaded, each tick advances one frame and
		 * removes the overlay when the index reaches the frame count, so an effect with 0 or 1
		 * frames goes on its first loaded tick.
		 */
		public void update() {
			if (!fx.loaded) {
				fx.ensureLoaded();
				if (--wait <= 0) Overlay.overlays.removeElement(this);
			} else if (++layer >= fx.layers.size()) {
				Overlay.overlays.removeElement(this);
			}
		}

		/**
		 * Paints nothing until loaded, then draws the current frame's secondary and primary cells
		 * at the stored position with no flip.
		 */
		public void draw(ScaledGraphics g) {
			if (!fx.loaded) return;
			fx.paint(g, x, y, layer, 0);
			fx.paintReverse(g, x, y, layer, 0);
		}
	}
}
