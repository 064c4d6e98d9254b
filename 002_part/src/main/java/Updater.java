/*
 * Checks a remote server for program and card updates, downloads what is missing or changed into
 * the working directory, and reports progress as HTML in a JEditorPane. Two manifests drive it:
 * clientInfo.txt, whose lines carry a type digit, a name and a value, and cards.txt, with one card
 * per line. printCardsChangesInfo fills the shared changedCards list, which updateCards later
 * reads, so it has to run first. A card counts as changed when a hash of its local XML, flattened
 * into a map by getInitParam, differs from the manifest's hash. Every download goes through
 * downloadFile, which refuses paths that resolve outside the working directory.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import javax.swing.JEditorPane;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ui.DOMParserSaveEncoding;
import ui.DOMTree;

public class Updater { 
	/**
	 * HTML built by updateClientInfo; updateClient clears it, but updateClientInfo only appends,
	 * so repeated checks add to the earlier text.
	 */
	public static StringBuffer programMessages = new StringBuffer();
	/**
	 * HTML report of card changes, reset on each printCardsChangesInfo call.
	 */
	public static StringBuffer cardsMessages = new StringBuffer();
	/**
	 * Download log shared by every download method; nothing in this class clears it, so it grows
	 * for the life of the program.
	 */
	public static StringBuffer logMessages = new StringBuffer();
	
	
	/**
	 * Set by getRoot; xmlParseMap is refilled by describeNode and returned by getInitParam, so
	 * only one card map is valid at a time.
	 */
	static DOMParserSaveEncoding parser;
	static DOMTree m_tree = new DOMTree();
	static HashMap xmlParseMap;
	/**
	 * Base URL for the manifests and every downloaded file; relative local paths are appended to
	 * it unchanged.
	 */
	public static final String filesLocation = "http://downloads.example/";
	
	
	/**
	 * Names of cards whose local hash differs from the manifest, filled by printCardsChangesInfo
	 * and re-downloaded by updateCards.
	 */
	public static Vector<String> changedCards;
	
    public static void main(String [] args) {
    	
    	UpdaterDialog ud = new UpdaterDialog();
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frameSize = ud.getBounds();
		// Centres the dialog: for a 1920-pixel-wide screen and a 600-pixel-wide dialog, x = 960 -
		// 300 = 660.
		ud.setLocation((screenSize.width / 2) - (frameSize.width / 2), (screenSize.height / 2) - (frameSize.height / 2));
		ud.setVisible(true);
		ud.initInfoPanels();

    }
    
     
   
    
    
    
    /**
     * Reads the client manifest and lists pending program updates, returning true if any were
     * found. Line types: 0 is the latest version, 1 a note, 2 a required file, 5 a message that is
     * always shown, and 3 and 4 are ignored. Any failure to reach the manifest ends the whole
     * program.
     */
    public static boolean updateClientInfo(JEditorPane jep) {
    	boolean updateClient = false;
 	    
    	InputStream iStream = null;
 	    URLConnection uCon = null;
 	    
 	    try {
 	    	uCon = new URL(filesLocation +"clientInfo.txt").openConnection();
 	    	
 	    	// Disabling caches and the if-modified-since check makes each call fetch a fresh copy
 	    	// of the manifest.
 	    	uCon.setUseCaches(false);
 	    	uCon.setIfModifiedSince(0L);
		} catch (MalformedURLException e) {
			System.out.println("Connection refused!");
			System.exit(0);
		} catch (IOException e) {
			System.out.println("Connection refused!");
			System.exit(0);
		}
 	    
 	    try {
			iStream = uCon.getInputStream();
		} catch (IOException e1) {
			System.out.println("Connection refused!");
			System.exit(0);
		}
 	    
 	    BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

 	    String read;
 	    read = "";


         try {
     	    long startTime = System.currentTimeMillis();
     	    String line = null;
			
			while ((line = br.readLine()) != null) {
				
				
						    
			
				// An empty line stops the scan and returns false at once, without filling the
				// pane.
				if (line.length() != 0) {
					
					
					// skip leading characters up to the digit giving the line type
					Boolean keyFound = false;
					while (!keyFound) {
						Character c = line.charAt(0);
						
						try {
							Integer i = Integer.parseInt(c.toString());
							keyFound = true;
						}
						catch(NumberFormatException ex) {
							line = line.substring(1);
						}
						
					}
	 		        
					// The first digit is the type; the name runs up to the first ';' and the value
					// is the rest. For "2lib;lib/x.jar" the type is 2, the name "lib" and the
					// value "lib/x.jar".
					int lineType = Integer.parseInt(Character.valueOf(line.charAt(0)).toString());
					String name = line.substring(1, line.indexOf(";"));
					String value = line.substring(line.indexOf(";") + 1);
					
					switch (lineType) {
					case 0 : 
						String currentClientVersion = getClientVersion();
		 		        if (!currentClientVersion.equals(value)) {
		 		        	programMessages.append("<font face=\"Tahoma\">" + "Последняя версия, доступная для скачивания <font size=10>" + value + "</font><br>");
		 		        	programMessages.append("<font face=\"Tahoma\">" + "Установленная версия <B><font color=RED>" + currentClientVersion + "</font><br>");
		 		        	updateClient = true;
		 		        }
						
		 		        break;
					case 1 : 	
						// Notes are shown only once an earlier line has flagged an update, so the
						// version line has to come before the note lines.
						if (updateClient)
		 		        programMessages.append("<font face=\"Tahoma\">" +   value +  "<br>");
						break;

					case 2 :
						if (!isFileExists(value)) {
							updateClient = true;
							programMessages.append("<font face=\"Tahoma\">" + name + " : " + "<B>" + value + "</B></font>" + "<br>");
						}
						break;
					case 3 : break;
					case 4 : break;
					case 5 : 
						programMessages.append("<font face=\"Tahoma\">" +   value +  "<br>");
						break;
					}
					
					
				
					
				} else return false;
				
	    	   
		    }
			br.close();
			iStream.close();
			
			
			
		} catch (IOException e) {
			System.out.println("Connection refused!");
			System.exit(0);
		}

		
		
         if (!updateClient)
		     programMessages.append("<font face=\"Tahoma\">" + "Нет обновлений программы.");
         
         jep.setAutoscrolls(true);
 		jep.setText(programMessages.toString());
         
  		
	    return updateClient;
    }
    
    
    /**
     * Returns the trimmed VER entry of the local config file, read as a properties bundle through
     * a file: URL. It returns "" if the key is missing or any exception occurs while reading.
     */
    public static String getClientVersion() {
    	
    	String result = "";
    	
    	InputStream iStream = null;
 	    URLConnection uCon = null;
 	    PropertyResourceBundle prb;
 
		try {
			uCon = new URL("file:"+new File("boom.cfg").getAbsolutePath()).openConnection();
			uCon.setUseCaches(false);

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		try {
			InputStream is = uCon.getInputStream();
			
		    prb = new PropertyResourceBundle(is);

		    Enumeration<String> it = prb.getKeys();
		    String key;
		    while (it.hasMoreElements()) {
		      key = (String) it.nextElement();
		      String value = prb.getString(key).trim();
		      if (key.equals("VER")) result = value;

		    }
		    
		    is.close();
		    
		} catch (Exception e) {
			
		}
		
		
		
		
		return result;
    }
    
    
    /**
     * Performs the updates that updateClientInfo reports. A type-0 line with a different version
     * downloads boom.jar, a type-2 line downloads its file if it is missing, and a type-4 line
     * always downloads its file. Types 1, 3 and 5 do nothing here.
     */
    public static void updateClient(JEditorPane jep) {

    	
	    int bytesCount = 0;
 	    InputStream iStream = null;
 	    URLConnection uCon = null;

 	    
 	    try {
 	    	uCon = new URL(filesLocation +"clientInfo.txt").openConnection();
 	    	
 	    	uCon.setUseCaches(false);
		} catch (MalformedURLException e) {
			
			System.out.println("Connection refused!");
			System.exit(0);
		} catch (IOException e) {
			
			System.out.println("Connection refused!");
			System.exit(0);
		}
 	    
 	   
 	    
 	   try {
			iStream = uCon.getInputStream();
		} catch (IOException e1) {
			
			System.out.println("Connection refused!");
			System.exit(0);
		}
 	   
 	  
 	    
 	  
 	   // Clears the check report; progress for this run is written to logMessages.
 	   programMessages.delete(0, programMessages.length());
 	   
	    
 	    BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

 	    String read;
 	    read = "";

         try {
     	    long startTime = System.currentTimeMillis();
     	    String line = null;
      		
			while ((line = br.readLine()) != null) {
				
						    
			    
						// As in updateClientInfo, an empty line ends the update at once, which
						// skips the timing entry and the pane refresh.
						if (line.length() != 0) {
					
					
					// skip leading characters up to the digit giving the line type
					Boolean keyFound = false;
					while (!keyFound) {
						Character c = line.charAt(0);
						
						try {
							Integer i = Integer.parseInt(c.toString());
							keyFound = true;
						}
						catch(NumberFormatException ex) {
							line = line.substring(1);
						}
						
					}
	 		        
					int lineType = Integer.parseInt(Character.valueOf(line.charAt(0)).toString());
					String fileName = line.substring(1, line.indexOf(";"));
					String value = line.substring(line.indexOf(";") + 1);
					
					switch (lineType) {
					case 0 : 
		 		       
		 		        if (!getClientVersion().equals(value)) {
		 		        	boolean udpateClient = true;
		 		        	
		 		        	downloadFile("boom.jar", jep);
		 		        }
						
		 		        break;
					case 1 : 	break;

					case 2 :
						if (!isFileExists(value)) {
				        	boolean udpateClient = true;
				        	downloadFile(value, jep);
						}
						break;
					case 3 : break;
					case 4 : 
						downloadFile(value, jep);
						break;
					case 5 : break;
					}
					
					
				
					
				} else return;
				
	    	   
		    }
			br.close();
			iStream.close();
			
			
			// Elapsed time covers reading the manifest and every download it triggered.
			logMessages.append("<font face=\"Tahoma\">" + "Загружено за " + (System.currentTimeMillis() - startTime) + " мсек. <br>");
			
		} catch (IOException e) {
			
			System.out.println("Connection refused!");
		}

		
		
  		jep.setAutoscrolls(true);
 		jep.setText(logMessages.toString());
 		
         
 		
    }
    
    
    
   
   
    
   
  
    
    
    
    
    /**
     * Compares cards.txt with the local card store, builds the HTML report and changedCards, and
     * returns true if anything is new, lacks an image or has changed. Empty lines are skipped
     * here, unlike in the client manifest.
     */
    public static boolean printCardsChangesInfo(JEditorPane jep) {
    	jep.setText("");
    	boolean updateClient = false;
	    int bytesCount = 0;
 	    InputStream iStream = null;
 	    URLConnection uCon = null;

 	    
 	    try {
 	    	uCon = new URL(filesLocation +"cards.txt").openConnection();
 	    	
 	    	uCon.setUseCaches(false);
		} catch (MalformedURLException e) {
			
			System.out.println("Connection refused!");
			System.exit(0);
		} catch (IOException e) {
			
			System.out.println("Connection refused!");
			System.exit(0);
		}
 	    
 	   
 	    
 	   try {
			iStream = uCon.getInputStream();
		} catch (IOException e1) {
			System.out.println("Connection refused!");
			System.exit(0);
		}
 	   
 	  
 	    
 	  
 	   // Both collections are reset, so updateCards sees only the changes found by this call.
 	   cardsMessages.delete(0, cardsMessages.length());
 	   changedCards = new Vector();
	    
 	    BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

 	    String read;
 	    read = "";

         try {
     	    long startTime = System.currentTimeMillis();
     	    String line = null;
			
			while ((line = br.readLine()) != null) {
				
						    
			    
						if (line.length() != 0) {
					
					
					// skip leading characters up to the first digit
					Boolean keyFound = false;
					while (!keyFound) {
						Character c = line.charAt(0);
						
						try {
							Integer i = Integer.parseInt(c.toString());
							keyFound = true;
						}
						catch(NumberFormatException ex) {
							line = line.substring(1);
						}
						
					}
	 		        
					// Line layout is digit, name ';' title, with an optional ';' hash. For
					// "1forest;Forest;12345", cardName is "forest", cardValue becomes "Forest" and
					// cardHash is "12345".
					String cardName = line.substring(1, line.indexOf(";"));
					String cardValue = line.substring(line.indexOf(";") + 1);
					String cardHash = cardValue.substring(cardValue.indexOf(";") + 1);
					

					
					if (cardValue.contains(";")) {
						
						cardValue = cardValue.substring(0, cardValue.indexOf(";"));
					}
					
					// With no second ';', indexOf gives -1 and substring(0) returns the whole
					// title, so "1forest;Forest" yields cardHash "Forest". It equals cardValue and
					// is reset to "", which means the card has no hash.
					if (cardHash.equals(cardValue)) cardHash = "";
					
					
					
					
					// All three checks run on their own, so a new card is usually reported both as
					// new and as missing its image.
					if (!isCardExists(cardName)) {
						updateClient = true;
						cardsMessages.append("<font face=\"Tahoma\">" + "Появилась новая карта : " + "<B>" + cardValue + "</B></font>" + "<br>");
					}
					
					if (!isImageForCardExists(cardName)) {
						updateClient = true;
						cardsMessages.append("<font face=\"Tahoma\">" + "Новая картинка для карты : " + "<B>" + cardValue + "</B></font>" + "<br>");
					}						
						
					if (isCardChanged(cardName, cardHash)) {
						updateClient = true;
						changedCards.add(cardName);
						cardsMessages.append("<font face=\"Tahoma\">" + "Изменена карта : " + "<B>" + cardValue + "</B></font>" + "<br>");
					}
											

				} else continue;
				
	    	   
		    }
         
        	if (!updateClient)
        		cardsMessages.append("<font face=\"Tahoma\">" + "Нет обновлений для карт.");
			
			br.close();
			iStream.close();
			
			
			
		} catch (IOException e) {
		
			System.out.println("Connection refused!");
			System.exit(0);
		}

		
		
				
         jep.setAutoscrolls(true);
  		jep.setText(cardsMessages.toString());
         
  		
	    return updateClient;
    }
    
    
    
    /**
     * Downloads cards that are missing locally, or only their image when the XML exists but the
     * image does not. It then re-downloads every card in changedCards, which printCardsChangesInfo
     * must have filled. Connection errors here print a trace and return instead of exiting.
     */
    public static void updateCards(JEditorPane jep) {

    	
	   
 	    InputStream iStream = null;
 	    URLConnection uCon = null;

 	    
 	    try {
 	    	uCon = new URL(filesLocation + "cards.txt").openConnection();
 	    	uCon.setUseCaches(false);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			
			e.printStackTrace();
			return;
		}
 	    
 	   
 	    
 	   try {
			iStream = uCon.getInputStream();
		} catch (IOException e1) {
			
			e1.printStackTrace();
			return;
		}
 	   
 	  
 	    
 
	   
 	    
 	    BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

 	    String read;
 	    read = "";

         try {
     	    long startTime = System.currentTimeMillis();
     	    String line = null;
			
			while ((line = br.readLine()) != null) {

					if (line.length() == 0) continue;
			
					// skip leading characters up to the first digit
					Boolean keyFound = false;
					while (!keyFound) {
						Character c = line.charAt(0);
						
						try {
							Integer i = Integer.parseInt(c.toString());
							keyFound = true;
						}
						catch(NumberFormatException ex) {
							line = line.substring(1);
						}
						
					}
	 		        
					String cardName = line.substring(1, line.indexOf(";"));
					String cardValue = line.substring(line.indexOf(";") + 1);
					
					
					if (!isCardExists(cardName)) {
						downloadCard(cardName, jep);
			        	
					} else {
						if (!isImageForCardExists(cardName)) {
							downloadCardImage(cardName, jep);
						} 
						
						
					}
											

				} 
			
	    	   
	
				// Changed cards come from the earlier check and are not re-derived from this
				// manifest.
				for (String name : changedCards) {
					downloadCard(name, jep);
					
				}
		    
			logMessages.append("<font face=\"Tahoma\">" + "Карты обновлены за " + (System.currentTimeMillis() - startTime) + " мсек. <br>");
        	 
			br.close();
			iStream.close();
			
			
		} catch (IOException e) {
			System.out.println("<Cards> Connection refused!");
			System.exit(0);
		}

		
		
  		jep.setAutoscrolls(true);
 		jep.setText(logMessages.toString());
 		
         
 		
    }

	/**
	 * Parses a file into a DOM Document, returning null on parse or I/O errors. It also replaces
	 * xmlParseMap with an empty map, so each call discards the previous card's entries.
	 */
	public static Document getRoot(String file)
	{
	 
		xmlParseMap=new HashMap();
	 	Document result=null;
		parser = new DOMParserSaveEncoding();
	        try{
	            parser.parse(file);
	            result = parser.getDocument();
	        }
	        catch (SAXException e){
	            e.printStackTrace();
	        }
	        catch (IOException e){
	            e.printStackTrace();
	        }
	        return result;
	}

	public static NodeList expandNode(Node node)
	{
	NodeList nodeList=node.getChildNodes();
	return nodeList;
	}

	/**
	 * Walks the subtree depth-first in document order, describing each child before descending
	 * into it.
	 */
	public static void processNodes(Node node)
	{
	        NodeList nl=null;
	        nl=expandNode(node);
	        if(nl!=null)
	        {
	            for(int i=0;i<nl.getLength();i++)
	            {
	                describeNode(nl.item(i));
	                processNodes(nl.item(i));

	            }
	        }
	}

	/**
	 * Flattens one node into xmlParseMap. A non-text node that has a value is stored under
	 * "parent_node", and each attribute under "node_attribute". For example, <card name="Forest">
	 * gives "card_name" = "Forest". When keys repeat, later nodes overwrite earlier ones.
	 */
	public static void describeNode(Node node)
	{
	        if(node==null) return;
	        
	        if(node.getNodeName()!=null)if(!node.getNodeName().equals("#text"))
	        {
	        	if(node.getNodeValue()!=null) xmlParseMap.put(node.getParentNode().getNodeName()+"_"+node.getNodeName(), node.getNodeValue());
	        }
	        
	        
	        NamedNodeMap nnm=node.getAttributes();
	        if(nnm!=null)
	        {
	            for(int i=0;i<nnm.getLength();i++)
	            xmlParseMap.put(node.getNodeName()+"_"+nnm.item(i).getNodeName(), nnm.item(i).getNodeValue());
	        }
	}


	/**
	 * Returns an empty map when the file is missing; otherwise it returns the shared xmlParseMap,
	 * built from the document's first child and all of its descendants.
	 */
	public static HashMap getInitParam(String path) {
	if(!isFileExists(path)) return new HashMap(); 
	 Document root=getRoot(path);
	 Node curNode=root.getFirstChild();
	 describeNode(curNode);
	 processNodes(curNode);
	 return xmlParseMap;
	}
	
	/**
	 * Hash compared against the manifest: 31 times the map's hashCode, made non-negative. A map
	 * hash of 10 gives 310, and a map hash of -5 gives -155, which becomes 155.
	 */
	public static int cardHashCode(HashMap xmlMap) {
		int result = 31 * ((xmlMap != null) ? xmlMap.hashCode() : 0);
		  if (result < 0) result = -result;
		  
		  return result;
		
	}
	
	
	/**
	 * True only when the manifest gives a hash, the card XML exists locally and its computed hash
	 * differs from the hash parsed as an integer.
	 */
	public static boolean isCardChanged(String cardName, String hashValue) {
		int hash;
		if (hashValue.length() == 0 || !isCardExists(cardName)) return false;
		HashMap xmlMap = getInitParam("_cards/" + cardName + ".xml");
		if (hashValue.length() != 0) {
			hash = cardHashCode(xmlMap);
		} else return false;
		
		int resultValue = Integer.parseInt(hashValue);
		
		if (hash != resultValue) {
			return true;
		} else {
			return false;
		}
		
	}
	
	
	public static boolean isCardExists(String cardName) {
		File imageFile = new File("_cards/" + cardName + ".xml");
		if (imageFile.exists()) 
			return true;
		else return false;
	}
	
	public static boolean isImageForCardExists(String cardName) {
		File imageFile = new File("_cards/Images/" + cardName + ".jpg");
		if (imageFile.exists()) 
			return true;
		else return false;
	}
	
	
	/**
	 * Resolves the path against the current directory and requires it to lie under that directory
	 * plus a separator. "_cards/a.xml" passes, while "../x.jar" resolves outside and fails. A
	 * resolution error also counts as outside.
	 */
	private static boolean isInsideWorkingDir(String fileName) {
		try {
			String base = new File("").getCanonicalPath() + File.separator;
			return new File(fileName).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	public static boolean isFileExists(String fileName) {
		File file = new File(fileName);
		if (file.exists()) 
			return true;
		else return false;
	}
	
	/**
	 * Logs the card, fetches its XML, and then fetches its image only if no local image is
	 * present.
	 */
	public static void downloadCard(String cardName, JEditorPane jep) {
		
		logMessages.append("<font face=\"Tahoma\">" + "Загружается карта <B>" + cardName + "..." + "</B><br>");
		System.out.println("\nUploading " + cardName + "...");
		jep.setAutoscrolls(true);
 		jep.setText(logMessages.toString());
 		
		downloadFile("_cards/" + cardName + ".xml", jep);
		
		if (!isImageForCardExists(cardName))
			downloadCardImage(cardName, jep);
		
		
		
		
	}
	
	public static void downloadCardImage(String cardName, JEditorPane jep) {
		
		logMessages.append("<font face=\"Tahoma\">" + "Загружается картинка для карты <B>" + cardName + "</B>..." + "<br>");
		System.out.println("\nUploading image for " + cardName + "...");
		jep.setAutoscrolls(true);
 		jep.setText(logMessages.toString());
 		jep.revalidate();
 		
		downloadFile("_cards/Images/" + cardName + ".jpg", jep);

		
		
		
		
	}
	
	
	
	/**
	 * Downloads one file from filesLocation plus fileName into the same relative local path,
	 * overwriting any existing file. It logs a dot per chunk, then the total byte count or a red
	 * error line.
	 */
	public static void downloadFile(String fileName, JEditorPane jep) {
		
		
	
		logMessages.append("<font face=\"Tahoma\">" + "Загружается файл <B>" + fileName + "</B>..." + "<br>");
		jep.setText(logMessages.toString());
		// Puts the selection at the end of the text so the newest log line stays in view.
		jep.setSelectionStart(jep.getText().length());
		jep.setSelectionEnd(jep.getText().length());
		
		if (!isInsideWorkingDir(fileName)) {
			logMessages.append("<font color=\"RED\"> <B>" + "<font face=\"Tahoma\">" + "Ошибка при загрузке файла : " + fileName + " !!!!!" + "</B>..." + "<br></font>");
			jep.setText(logMessages.toString());
			return;
		}
		
		InputStream iStream = null;
 	    URLConnection uCon = null;
 	  

			try {
				uCon = new URL(filesLocation + fileName).openConnection();
			
				

			uCon.setUseCaches(false);
		} catch (MalformedURLException e2) {
			System.out.println("Connection refused!");
			e2.printStackTrace();
			
		} catch (IOException e2) {
			
			e2.printStackTrace();
		}
		
		try {
			iStream = uCon.getInputStream();
			
		
			
			File f = new File(fileName);
			f.createNewFile();
			
			FileOutputStream fOut = new FileOutputStream(f);
			
			int totalBytes = 0;
			
		    // The chunk size comes from available() or falls back to 4096. A 10000-byte file at
		    // 4096 per read takes at least three chunks, so at least three dots are logged.
		    int bytesCount = iStream.available();
		    // a network stream may report no bytes available yet
		    if (bytesCount <= 0) bytesCount = 4096;
		    	  boolean read = false;
				    
				    while (!read) {
				    	byte[] bufInfo;   
					    byte[] tmp;
					    int readBytes = 0;
				    	bufInfo = new byte[bytesCount];
				    	readBytes = iStream.read(bufInfo);
				    	if (readBytes  == -1) {
				    		read = true;
				    	} else {
				    		// read() may fill only part of the buffer, so exactly readBytes bytes
				    		// are copied and written.
				    		tmp = new byte[readBytes];
				        	System.arraycopy(bufInfo, 0, tmp, 0, readBytes);
				        	
				        	totalBytes += readBytes;
				        	fOut.write(tmp);
				        	
				        	logMessages.append(".");

				    		jep.setText(logMessages.toString());
				    		
				    	}
				    	
				    	
				    }
				    logMessages.append("<br>");
				    logMessages.append("<font face=\"Tahoma\">" + "Загружено <B>" + totalBytes + "</B> байт.<br>");
				    
				    fOut.close();
				    iStream.close();
		} catch (IOException e1) {
			System.out.println("<uploadFile> Connection refused!");
			
				e1.printStackTrace();

				logMessages.append("<font color=\"RED\"> <B>" + "<font face=\"Tahoma\">" + "Ошибка при загрузке файла : " + fileName + " !!!!!" + "</B>..." + "<br></font>");
			
		
		}
			
		
		jep.setAutoscrolls(true);
		jep.setText(logMessages.toString());
		
	}
	
}
