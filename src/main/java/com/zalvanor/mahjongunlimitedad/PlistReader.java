/*
 * Reads property-list XML line by line using indexOf and substring, so each value and its closing
 * tag must sit on one line. load() builds maps from dict blocks, pairing <key> lines with the
 * following <integer> or <string> value, and keys top-level values by their running index.
 * loadArray() ignores structure and collects every integer and string in file order. On an
 * IOException, both print it and return what was read so far.
 */
package com.zalvanor.mahjongunlimitedad;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlistReader 
{
	/**
	 * A missing closing tag makes substring receive -1 and throw, and a non-numeric integer throws
	 * NumberFormatException; neither is caught here.
	 */
	public static ArrayList<Map<String, Object>> load(InputStream inputS)
	{		
				
		ArrayList<Map<String, Object>> plistData = new ArrayList<Map<String, Object>>();
		
		String readLine;	
		String currentLineTag;
		String currentLineContent;
		
		Map<String, Object> currentMap = null, addToMap;
		String tagString = null;
		
		int count = 0;
		// dataType is 1 between <dict> and </dict> and 0 elsewhere; correctType marks the last
		// value as in a dict (1) or top-level (2).
		int dataType = 0;
		int correctType = 0;
		
		BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(inputS));
			
			currentMap = new HashMap<String, Object>();

		
			while ((readLine = bufReader.readLine()) != null) {
							
				addToMap = null;
				
				currentLineTag = readLine;
	
							
				int tagIndex;
				
				tagIndex = currentLineTag.indexOf("<dict>");
								
				if (tagIndex >= 0)
				{
					// A nested <dict> replaces currentMap, so the outer map is dropped.
					currentMap = new HashMap<String, Object>();		
					dataType = 1;
					continue;
				}
				

				tagIndex =currentLineTag.indexOf("<key>");				
				
				if (tagIndex >= 0) 
				{												
					// The key is kept until the next value line uses it; 5 is the length of
					// "<key>".
					tagString = currentLineTag.substring(tagIndex+5,currentLineTag.indexOf("</key>"));
					continue;
				}


				tagIndex =currentLineTag.indexOf("<integer>");				
				currentLineContent = null;
				
				if (tagIndex >= 0) 
				{
					Integer tempInt = null;
					if (dataType != 1) 
					{
						tempInt = Integer.valueOf(currentLineTag.substring(tagIndex+9, currentLineTag.indexOf("</integer>")));
						currentLineContent = Integer.toString(count);						
						addToMap = currentMap;				
						correctType = 2;																						
					}
					else
					{
						tempInt = Integer.valueOf(currentLineTag.substring(tagIndex+9,currentLineTag.indexOf("</integer>")));						
						currentLineContent = tagString;
						
						addToMap = currentMap;
						correctType = 1;						
					}
					
					addToMap.put(currentLineContent, tempInt);	
					
					// Each top-level value appends currentMap itself, so one map can be added
					// several times; a first top-level <integer>7</integer> stores "0" → 7 and
					// appends it.
					if (correctType ==2)
						plistData.add(addToMap);
					else
						continue;
				}
				
				else
				{
					tagIndex = currentLineTag.indexOf("<string>");					
					
					if (tagIndex >=0)
					{
						currentLineContent = null;
						correctType = 0;
						if (dataType == 1) 
						{
							currentLineContent = currentLineTag.substring(tagIndex+8,currentLineTag.indexOf("</string>"));
							currentLineTag = tagString;
							addToMap = currentMap;
							correctType = 1;							
						} 
						else 
						{
							currentLineContent = currentLineTag.substring(tagIndex+8,currentLineTag.indexOf("</string>"));
							currentLineTag = Integer.toString(count);							
							addToMap = currentMap;
							correctType = 2;														
						}
						addToMap.put(currentLineTag, currentLineContent);
						
						if (correctType ==2)
							plistData.add(addToMap);
						else
							continue;
					}
					
					else
					{
						if (currentLineTag.indexOf("</dict>")>=0)
						{						
							// Closing the dict adds its map and returns to top-level mode; lines
							// with no recognised tag are skipped.
							plistData.add(currentMap);
							dataType = 0;
						}
						continue;
					}
				}					
				
				// A value outside a dict is keyed by its index, which also becomes the current key
				tagString = Integer.toString(count);
				// Only top-level values get here, because dict values continue earlier, so count
				// numbers them 0, 1, 2 and so on.
				count++;
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			} 
		finally 
		  {
	   
			if (bufReader != null) 
			{
				try 
				{
						bufReader.close();
					} 
				catch (IOException e) 
				{
						e.printStackTrace();
								
					}

			}
		}
	
		return plistData;			
		
	}


	/**
	 * Integer is tested first, so a line holding both tags yields only the integer.
	 */
	public static ArrayList<Object> loadArray(InputStream inputS) 
	{
		ArrayList<Object> plistData = new ArrayList<Object>(0);
		String readLine;
		BufferedReader reader = null;
			try {
			reader = new BufferedReader(new InputStreamReader(inputS));

			while ((readLine = reader.readLine()) !=null)
			{
				int	index = readLine.indexOf("<integer>");
				if (index >= 0)
				{
					plistData.add(Integer.valueOf(readLine.substring(index + 9, readLine.indexOf("</integer>"))));
				}
				else 
				{
					index = readLine.indexOf("<string>");
					if (index >= 0)
						plistData.add(readLine.substring(index + 8, readLine.indexOf("</string>")));
				}
			}
			
		}catch (IOException e)
		{
			e.printStackTrace();				
		}finally {
			if (reader != null)
			{
				try
				{
					reader.close();								
				}catch (IOException e)
				{
					e.printStackTrace();									
				}					
			}
		}	
		return plistData;
	}		
}
