/*
 * Reads card data held as a flat parameter map whose ability fields use keys of the form
 * "ability<N>_<suffix>", and builds such maps from card XML. Most ability queries walk N upward
 * from 1 and stop at the first N with no "_name" key, so abilities must be numbered without gaps;
 * getAbilityNumByType instead checks every N. Parsing runs getRoot, then describeNode and the
 * recursive processNodes, all filling the xmlParseMap field that getRoot resets. On this single
 * shared instance, one parseCard must therefore finish before the next one starts.
 */
package ZenteRa;

import Logging.Logger;

import Modifiers.ICardModifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ui.DOMParserSaveEncoding;
import ui.DOMTree;

/**
 * Card assistant worker class, provides services to scan card xmls, select data from them. 
 *
 */
public class CardWorker 
{
    /**
     * The loops pre-increment and test below this value, so only abilities 1 through 14 are ever
     * examined.
     */
    private static final int MAX_CARD_ABILITIES = 15;
    private final String ABILITY_SEPARATOR = "&";
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static CardWorker instance = new CardWorker();
    
    DOMParserSaveEncoding parser;
    
    DOMTree m_tree = new DOMTree();
    /**
     * Raw map filled by describeNode. getRoot replaces it on each parse, so a map returned earlier
     * is not touched by later parses.
     */
    HashMap xmlParseMap;

    public static CardWorker getInstance(){
        return instance;
    }

    public void CardLoader()
    {
    }

    public void printAllAbilities(Card card)
    {
        HashMap cardParams = card.getParams();

        int abilityNum = 0;
        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            // The first missing name ends the dump, so with abilities 1, 2 and 4 only 1 and 2 are
            // logged.
            if(cardParams.get("ability" + abilityNum + "_name") == null)
                break;
            for (String ability : CardConstants.CARD_ABILITIES)
            {
                if(cardParams.get("ability"+abilityNum+"_"+ability) != null)
                {
                    Logger.log(0,
                            "Ability " + abilityNum + ": " + ability + " - " + cardParams.get("ability"+abilityNum+"_"+ability),
                            null);
                }
            }

        }
    }

    public String getCardType(Card card)
    {
        HashMap params = card.getParams();

        return (String)params.get("card_type");
    }

    public String getCardName(Card card)
    {
        HashMap params = card.getParams();
        if(params == null)
            return "Some card...";
        return (String)params.get("card_name");
    }

    public String getCardImageName(Card card)
    {
        HashMap params = card.getParams();
        return (String)params.get("card_image");

    }

    public String getCardId(Card card)
    {
        HashMap params = card.getParams();
        return (String)params.get("card_id");

    }

    public String getAbilityPhaseName(Card card)
    {
        HashMap cardParams = card.getParams();

        int abilityNum = 0;

        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            // Returns on the first pass, so only ability 1 is read: null when it has no name,
            // otherwise its action_phase value, which may itself be null.
            if(cardParams.get("ability" + abilityNum + "_name") == null)
                return null;
            else
                return (String)cardParams.get("ability"+abilityNum+"_"+ CardConstants.ActionPhase);
        }

        return null;
    }

    public int getCardInitAbilityNum(Card card)
    {
        // Counts consecutive named abilities from 1 in the card's initial params; with abilities
        // 1, 2 and 4 named, the result is 2.
        HashMap cardInitParams = card.getInitParams();

        int abilityNum = 0;
        int cardAbilityNum = 0;
        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            if(cardInitParams.get("ability" + abilityNum + "_name") == null)
                break;
            else
                cardAbilityNum++;
        }

        return cardAbilityNum;
    }

    public int getCardInitAbilityNumFromModifier(Card card, ICardModifier modifier)
    {
        // Same count as getCardInitAbilityNum, taken from the params the card gives for the
        // supplied modifier.
        HashMap cardInitParams = card.getParamsFromModifier(modifier);

        int abilityNum = 0;
        int cardAbilityNum = 0;
        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            if(cardInitParams.get("ability" + abilityNum + "_name") == null)
                break;
            else
                cardAbilityNum++;
        }

        return cardAbilityNum;
    }

    public int getCardAbilityNum(Card card)
    {
        // Same consecutive count, over getParams rather than getInitParams.
        HashMap cardParams = card.getParams();

        int abilityNum = 0;
        int cardAbilityNum = 0;
        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            if(cardParams.get("ability" + abilityNum + "_name") == null)
                break;
            else
                cardAbilityNum++;
        }

        return cardAbilityNum;
    }

    public Boolean hasAbility(Card card, String abilityType)
    {
        // abilityType is a key suffix, not a "_type" value: hasAbility(card, "action_delayed") is
        // true if any consecutive ability has ability<N>_action_delayed set to anything.
        HashMap cardParams = card.getParams();

        int abilityNum = 0;

        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            if(cardParams.get("ability" + abilityNum + "_name") == null)
                break;
            else if(cardParams.get("ability"+abilityNum+"_"+abilityType) != null)
                return true;
        }

        return false;
    }

    public Vector<Integer> getAbilityNumByAction(Card card, String actionType, String type) {

        // actionType names the suffix and type the value it must equal; with
        // ability2_action="drop", getAbilityNumByAction(card, "action", "drop") returns [2].
        HashMap cardParams = card.getParams();
        Vector<Integer> result = new Vector<Integer>();
        int abilityNum = 0;

        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            if(cardParams.get("ability" + abilityNum + "_name") == null)
                break;
            else
            if(cardParams.get("ability" + abilityNum + "_" + actionType) != null)
            {
                if(cardParams.get("ability" + abilityNum + "_" + actionType).equals(type))
                {
                    result.add(abilityNum);
                }
            }
        }

        return result;
    }

    public Vector<Integer> getAbilityNumByType(Card card, String type){

        HashMap cardParams = card.getParams();
        Vector<Integer> result = new Vector<Integer>();
        int abilityNum = 0;

        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            // Uses continue rather than break, so gaps are skipped and all of 1..14 are checked.
            if(cardParams.get("ability" + abilityNum + "_name") == null)
                continue;
            else
            {
                if(cardParams.get("ability" + abilityNum + "_type") != null)
                {
                   if(cardParams.get("ability" + abilityNum + "_type").equals(type))
                   {
                       result.add(abilityNum);
                   }
                }
                else
                {
                    // A null type collects every named ability without a "_type" key. With
                    // abilities 1 and 3 named and only 3 typed "price", a null type gives [1] and
                    // "price" gives [3].
                    if(cardParams.get("ability" + abilityNum + "_type") == null && type == null)
                    {
                        result.add(abilityNum);
                    }
                }
            }
        }

        return result;
    }

    public Integer getAbilityDependence(Card card, int abilityNum) {

        HashMap cardParams = card.getParams();

        // Does not check that the ability is named, and a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        if(cardParams.get("ability" + abilityNum + "_depends_on") == null)
            return null;
        else
            return Integer.parseInt((String)cardParams.get("ability" + abilityNum + "_depends_on"));
    }


    public String getCardAbilityType(Card card, int abilityNum) {

        HashMap cardParams = card.getParams();

        // Does not check that the ability is named before reading its type.
        if(cardParams.get("ability" + abilityNum + "_type") == null)
            return null;
        else
            return (String)cardParams.get("ability" + abilityNum + "_type");
    }

    public String getCardNumAbilityKey(Card card, int abilityNum, String abilityKey) {

        HashMap cardParams = card.getParams();

        // Unlike getCardAbilityType, this yields null for an unnamed ability even if other keys
        // for it exist.
        if(cardParams.get("ability" + abilityNum + "_name") == null)
            return null;

        return (String)cardParams.get("ability" + abilityNum + "_" + abilityKey);

    }

    public HashMap getCardAbility(Card card, int abilityNum)
    {
        HashMap cardParams = card.getParams();
        // Keys in the result are bare suffixes such as "action", so callers need not know the
        // ability number.
        HashMap cardAbility = new HashMap();

        if(cardParams.get("ability" + abilityNum + "_name") == null)
            return null;

        for (String ability : CardConstants.CARD_ABILITIES)
        {
            if(cardParams.get("ability"+abilityNum+"_"+ability) != null)
            {
                cardAbility.put(ability, cardParams.get("ability"+abilityNum+"_"+ability));
            }
        }

        return cardAbility;
    }

    public HashMap getFullCardAbility(Card card, int abilityNum)
    {
        HashMap cardParams = card.getParams();
        // Holds the same fields as getCardAbility, but keyed by the full "ability<N>_<suffix>"
        // name.
        HashMap cardAbility = new HashMap();

        if(cardParams.get("ability" + abilityNum + "_name") == null)
            return null;

        for (String ability : CardConstants.CARD_ABILITIES)
        {
            if(cardParams.get("ability"+abilityNum+"_"+ability) != null)
            {
                cardAbility.put("ability"+abilityNum+"_"+ability, cardParams.get("ability"+abilityNum+"_"+ability));
            }
        }

        return cardAbility;
    }

    public String getCardKey(Card card, String key) {
        HashMap cardParams = card.getParams();

        int abilityNum = 0;

        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            // Like getAbilityPhaseName, this returns during the first pass and so reads only
            // ability 1's key.
            if(cardParams.get("ability" + abilityNum + "_name") == null)
                return null;
            else
                return (String)cardParams.get("ability"+abilityNum+"_"+ key);
        }

        return null;
    }
        	
	public Boolean hasAbilityKey(Card card, String key, String value) {

	    Boolean hasKey = false;
        HashMap cardParams = card.getParams();

        int abilityNum = 0;

        while(++abilityNum < MAX_CARD_ABILITIES)
        {
            if(cardParams.get("ability" + abilityNum + "_name") == null)
                break;

            else if(cardParams.get("ability"+abilityNum+"_"+ key) != null)
                if(cardParams.get("ability"+abilityNum+"_"+key).equals(value)  && (cardParams.get("ability"+abilityNum+"_type") == null || !cardParams.get("ability"+abilityNum+"_type").equals(CardConstants.Price)))
                    hasKey = true;
        }

        return hasKey;
	}
	
	public Document getRoot(String xml)
	{
        // A fresh map and parser on each call, so every parse result starts empty.
        xmlParseMap = new HashMap();
	    parser = new DOMParserSaveEncoding();
	    try
        {
	    	parser.parse(xml);
	    	return parser.getDocument();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
            Logger.log(e.getMessage());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Logger.log(e.getMessage());
        }
        // Parse failures are printed and logged, and null is returned.
        return null;
	}
	
    public  NodeList expandNode(Node node)
    {
        NodeList nodes = node.getChildNodes();
        return nodes;
    }
    
    public void processNodes(Node node)
    {
        NodeList nodes = expandNode(node);
        if(nodes != null)
        {
            for(int i=0; i<nodes.getLength(); i++)
            {
                Node curNode = nodes.item(i);
                describeNode(curNode);
                // Pre-order, depth first: each node is recorded before its children.
                processNodes(curNode);    //now let's look for all child nodes of the curent node
            }
        }
    }

	public  HashMap parseCard(String string)
	{
        Logger.debug("Parsing card " + string,this);
        Document document = getRoot(string);
		// Records the document's first child itself, because processNodes records only its
		// descendants.
		Node root = document.getFirstChild();
		describeNode(root);
		processNodes(root);
		return xmlParseMap;
	}

    public void describeNode(Node node)
    {
        if(node == null)
            return;
        if(node.getNodeName() != null && !node.getNodeName().equals("#text"))
        {
            // DOM elements have a null node value, so this records only non-text nodes that carry
            // one, keyed by their parent's name.
            if(node.getNodeValue() != null)
                xmlParseMap.put(node.getParentNode().getNodeName()+"_"+node.getNodeName(), node.getNodeValue());
        }

        NamedNodeMap attrs = node.getAttributes();

        if(attrs != null)
        {
            for(int i=0; i < attrs.getLength(); i++)
            {
                // Attributes produce the ability keys: <ability1 name="Fire" action="drop"/>
                // yields ability1_name=Fire and ability1_action=drop. A later node with the same
                // name overwrites the earlier keys.
                xmlParseMap.put(node.getNodeName() + "_" + attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
            }
        }
    }
    public int getActionNum(String action)
    {
        for(int i = 0 ; i < CardConstants.ACTIONS.length ; i++)
            if(CardConstants.ACTIONS[i].equals(action)) return i;
        return -1;
    }

    public int getCardTypeByName(String type)
    {

        // Exact, case-sensitive matches; any other name returns UNKNOWN.
        if(type.equals("bomb"))
            return CardConstants.BOMB;
        if(type.equals("krip"))
            return  CardConstants.KRIP;
        if(type.equals("hero"))
            return CardConstants.HERO;
        if(type.equals("affair"))
            return  CardConstants.AFFAIR;

        if(type.equals("alteration"))
            return  CardConstants.ALTERATION;

        if(type.equals("condition"))
            return  CardConstants.CONDITION;

        return CardConstants.UNKNOWN;

    }
}
