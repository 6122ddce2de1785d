package dock;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * JMenuItemDelegate this class "represents" JMenuItem 
 *  	in a more "Apple Cocoa Supported way" .... 
 *
 */
class JMenuItemDelegate {

    /**
     *  The platform manager that receives the item events
     */
    private IPlatformManager mPlatformManager = null;

    /**
     *  JMenuItem
     */
    private JMenuItem jmenuitem = null;

    /**
     *  JMenu
     */
    private JMenu jmenu = null;

    /**
     * The text that is to be represented in this item
     */
    private String text = null; // The text for this item
    
    /**
     * The sub menu of this item
     */
    List submenu        = new ArrayList();

    /**
     * Is this a separator?
     */
    private boolean isSeparator = false;

    /**
     * Is this a menu entry?
     */
    private boolean isMenu      = false;

    /**
     * The sent flag
     */
    private int mItemFlag = 200;
    
    /**
     * Is the menu item selected?
     */
    private boolean mSelected = false;
    
    /**
     *                    --- Constructors base on Status MENU ---
     */

    /**
     * Initiates the menu with the different parameter list.
     * 
     * @param item
     *  			The JMenu that is represented by this delegate
     */
    public JMenuItemDelegate(IPlatformManager platformManager , JMenu item) {
        // This takes a one-level snapshot of the Swing menu. Nested JMenus are wrapped as plain
        // items, so their own children are not copied.
        try {
            jmenu = item;
            text = item.getText();
            mPlatformManager = platformManager;
            for(int i=0;i<jmenu.getItemCount();i++)
            {
            	// Build One level memebers ..
            	JMenuItem menuItem = jmenu.getItem(i);
            	// JMenu.getItem returns null for components that are not menu items, such as
            	// separators.
            	if(menuItem == null) // a separator
            		submenu.add(new JMenuItemDelegate(platformManager , true));
            	else if(IPlatformManager.mStatusTable == null || !IPlatformManager.mStatusTable.containsKey(menuItem.getText()))
            		submenu.add(new JMenuItemDelegate(platformManager , menuItem));
            	else
            		submenu.add(new JMenuItemDelegate(platformManager , menuItem.getText(),((Integer)IPlatformManager.mStatusTable.get(menuItem.getText())).intValue(), menuItem.isSelected()));
            }
            // The Swing menu is dropped here, so getMenu returns null for delegates built this
            // way.
            jmenu = null;
        } catch(Exception ex){
        }
    }

    public JMenuItemDelegate(IPlatformManager platformManager ,String text, int flag, boolean selected) {
    	try{
        	this.text = text;
            mItemFlag = flag;
            mSelected = selected;
        	isMenu = true;
            mPlatformManager = platformManager;
    	}catch(Exception ex){
        }    	
    }

    /**
     * The item keeps flag 200 and is never shown as selected.
     */
    public JMenuItemDelegate(IPlatformManager platformManager ,JMenuItem item) {
        try {
            jmenuitem = item;
            text = item.getText();
            
            isMenu = true;
            mPlatformManager = platformManager;
        } catch(Exception ex){
        }
    }

    /**
     * 
     * Returns whether the item is selected.
     * 
     * @return
     * 		True or false ..
     */
    public boolean isSelected()
    {
    	return mSelected;
    }
    
    /**
     * A plain getter 
     * @return
     * 		The JMenu
     */
    public JMenu getMenu()
    {
    	return jmenu;
    }
    
    /**
     * Creates a separator item delegate.
     * 
     * @param isSeparator
     * 			is it a seperator?
     */
    public JMenuItemDelegate(IPlatformManager platformManager , boolean isSeparator) {
        // A separator has no text. buildMenu checks isSeparator before reading the text.
        this.isSeparator = isSeparator;
        
        mPlatformManager = platformManager;
    }

    /**
     * selected by the user when building the cocoa menu ..
     * send the menu item used ..
     */
    public void doClick() {
    	// The event goes to the first IPlatformManager instance, not necessarily this item's
    	// manager. The manager field only guards against a null manager.
    	if (mPlatformManager !=null){
    		IPlatformManager.sendDockMenuItemEvent(new Integer(mItemFlag));
    	}
    }

    /**
     * of course a getter .. for text .. 
     * 	
     * @return
     * 		The item text
     */
    public String getText() {
        return text;
    }

    /**
     * @return
     * 		Whether this item is a separator
     */
    public boolean isSeparator() {
        return isSeparator;
    }
    /**
     * @return
     * 		Whether this item is a menu entry
     */
    public boolean isMenu() {
        return isMenu;
    }
}
