/*
 * Parses one packet into eight static SyncHashtables, clearing all of them first so each call
 * replaces earlier data. Six tables hold MapData records keyed by the map id as a string, each
 * with sub-entries keyed by sub id. seventhMaps holds empty MapData keyed by a short. tileGridMaps
 * holds six-row int grids. Any exception ends parsing silently.
 */
package unnamed;

public final class MapData
{
	private static SyncHashtable firstMaps = new SyncHashtable();
	private static SyncHashtable secondMaps = new SyncHashtable();
	private static SyncHashtable thirdMaps = new SyncHashtable();
	private static SyncHashtable fourthMaps = new SyncHashtable();
	private static SyncHashtable fifthMaps = new SyncHashtable();
	private static SyncHashtable sixthMaps = new SyncHashtable();
	private static SyncHashtable seventhMaps = new SyncHashtable();
	/**
	 * One empty MapData per sub id, keyed by the sub id as a string.
	 */
	private SyncHashtable subEntries = new SyncHashtable();
	/**
	 * Created in the static block so that loadMapData can clear it before the first read.
	 */
	public static SyncHashtable tileGridMaps;
	
	public static void loadMapData(PacketBuffer buffer)
	{
		try
		{
			// Clearing comes before any read, so a short or failed packet leaves tables empty or
			// partly filled, never holding the previous data.
			thirdMaps.clear();
			firstMaps.clear();
			secondMaps.clear();
			sixthMaps.clear();
			fourthMaps.clear();
			fifthMaps.clear();
			seventhMaps.clear();
			tileGridMaps.clear();
			// One unsigned count, from 0 to 255, gives the record count for each of the first,
			// second and third tables.
			int groupCount = buffer.dataIn.readUnsignedByte();
			
			for(int i = 0; i < groupCount; ++i)
			{
				// entryLength counts shorts: two header shorts plus three per sub-entry. For
				// example, 8 gives sub-entries at j=0 and j=3, and 5 gives one at j=0. A value of
				// 2 or less, including a negative signed byte, gives none.
				byte entryLength = buffer.dataIn.readByte();
				short mapId = buffer.dataIn.readShort();
				// Read only to advance past the second header short.
				buffer.dataIn.readShort();
				MapData entry = new MapData();
				
				int j;
				for(j = 0; j < entryLength - 2; j += 3)
				{
					short subId = buffer.dataIn.readShort();
					// Only the first of each three shorts is kept; these two are skipped.
					buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					entry.subEntries.put(String.valueOf(subId), new MapData());
				}

				firstMaps.put(String.valueOf(mapId), entry);
			}
			
			for(int i = 0; i < groupCount; ++i)
			{
				byte entryLength = buffer.dataIn.readByte();
				short mapId = buffer.dataIn.readShort();
				buffer.dataIn.readShort();
				MapData entry = new MapData();
				
				int j;
				for(j = 0; j < entryLength - 2; j += 3)
				{
					short subId = buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					entry.subEntries.put(String.valueOf(subId), new MapData());
				}
				
				secondMaps.put(String.valueOf(mapId), entry);
			}
			
			for(int i = 0; i < groupCount; ++i)
			{
				byte entryLength = buffer.dataIn.readByte();
				short mapId = buffer.dataIn.readShort();
				buffer.dataIn.readShort();
				MapData entry = new MapData();
				
				int j;
				for(j = 0; j < entryLength - 2; j += 3)
				{
					short subId = buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					entry.subEntries.put(String.valueOf(subId), new MapData());
				}
				
				thirdMaps.put(String.valueOf(mapId), entry);
			}
			
			// The loop steps by 2, so a count of 5 reads three key pairs (i=0,2,4) and a count of
			// 0 reads none.
			int count = buffer.dataIn.readUnsignedByte();
			
			// entries here are read as pairs of shorts
			for(int i = 0; i < count; i += 2)
			{
				short key = buffer.dataIn.readShort();
				buffer.dataIn.readShort();
				MapData entry = new MapData();
				seventhMaps.put(String.valueOf(key), entry);
			}
			
			// A fresh unsigned count, shared by the fourth, fifth and sixth tables.
			count = buffer.dataIn.readUnsignedByte();
			
			for(int i = 0; i < count; ++i)
			{
				byte entryLength = buffer.dataIn.readByte();
				short mapId = buffer.dataIn.readShort();
				buffer.dataIn.readShort();
				MapData entry = new MapData();
				
				int j;
				for(j = 0; j < entryLength - 2; j += 3)
				{
					short subId = buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					entry.subEntries.put(String.valueOf(subId), new MapData());
				}
				
				fourthMaps.put(String.valueOf(mapId), entry);
			}
			
			for(int i = 0; i < count; ++i)
			{
				byte entryLength = buffer.dataIn.readByte();
				short mapId = buffer.dataIn.readShort();
				buffer.dataIn.readShort();
				MapData entry = new MapData();
				
				int j;
				for(j = 0; j < entryLength - 2; j += 3)
				{
					short subId = buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					entry.subEntries.put(String.valueOf(subId), new MapData());
				}
				
				fifthMaps.put(String.valueOf(mapId), entry);
			}
			
			for(int i = 0; i < count; ++i)
			{
				byte entryLength = buffer.dataIn.readByte();
				short mapId = buffer.dataIn.readShort();
				buffer.dataIn.readShort();
				MapData entry = new MapData();
				
				int j;
				for(j = 0; j < entryLength - 2; j += 3)
				{
					short subId = buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					buffer.dataIn.readShort();
					entry.subEntries.put(String.valueOf(subId), new MapData());
				}
				
				sixthMaps.put(String.valueOf(mapId), entry);
			}
			
			// Signed byte, so values above 127 read as negative and no grids are parsed.
			byte gridCount = buffer.dataIn.readByte();
			
			for(int i = 0; i < gridCount; ++i)
			{
				short gridId = buffer.dataIn.readShort();
				// Six rows, each prefixed by its own signed length byte. A negative length throws,
				// which ends parsing through the catch.
				int[][] grid = new int[6][];
				
				for(int row = 0; row < 6; ++row)
				{
					byte rowLength = buffer.dataIn.readByte();
					grid[row] = new int[rowLength];
					
					for(int col = 0; col < rowLength; ++col)
					{
						grid[row][col] = buffer.dataIn.readShort();
						// Every parsed cell is also printed to standard output.
						System.out.println(new StringBuffer("var17[").append(row).append("][").append(col).append("]: ").append(grid[row][col]).toString());
					}
				}
				
				tileGridMaps.put(String.valueOf(gridId), grid);
			}
		} catch (Exception e){return;}
	}
	
	static
	{
		tileGridMaps = new SyncHashtable();
	}
}
