/*
 * Holds one device's network settings as strings drawn from two sources. The setters store a
 * fallback value per field, and addItem fills a two-level table keyed first by section (such as
 * IPv4 or Proxies) and then by item key. Each getter looks up its section and key in that table
 * first, and returns the stored field only when the table, the section or the key is absent. A
 * table entry therefore wins over a setter value whatever order the calls came in. Fields start as
 * NO_DATA, so anything never supplied reads back as "no data".
 */
package arel.profiler;

import java.util.Hashtable;

public class NetworkDevice {

	// Keys
	public static final String Proxies = "Proxies";
	public static final String Type = "Type";
	public static final String IPv4 = "IPv4";
	public static final String Addresses = "Addresses";
	public static final String Router = "Router";
	public static final String Subnet_Masks = "Subnet Masks";
	public static final String IPv6 = "IPv6";
	public static final String Configuration_Method = "Configuration Method";
	public static final String DNS = "DNS";
	public static final String Server_Addresses = "Server Addresses";
	public static final String Proxy_Configuration_Method = "Proxy Configuration Method";
	public static final String AUTO_Configuration_Enabled = "Auto Configure Enabled";
	public static final String FTP_Proxy_Enabled = "FTP Proxy Enabled";
	public static final String FTP_Passive_Mode = "FTP Passive Mode";
	public static final String Gopher_Proxy_Enabled = "Gopher Proxy Enabled";
	public static final String HTTP_Proxy_Enabled = "HTTP Proxy Enabled";
	public static final String HTTPS_Proxy_Enabled = "HTTPS Proxy Enabled";
	public static final String Auto_Configure_URL  = "Auto Configure URL";
	public static final String RTSP_Proxy_Enabled = "RTSP Proxy Enabled";
	public static final String SOCKS_Proxy_Enabled = "SOCKS Proxy Enabled";
	public static final String Ethernet = "Ethernet";
	public static final String MAC_Address = "MAC Address";
	public static final String Media_Options = "Media Options";
	public static final String Media_Subtype = "Media Subtype";
	
	// No data
	public static final String NO_DATA = "no data";

	// Common data
	private String ipV4Addresses = NO_DATA;
	/**
	 * Like ipV4Addresses, these fields are only fallbacks, read when mDevicesData has no matching
	 * section and key.
	 */
	private String router = NO_DATA;
	private String subnetMasks = NO_DATA;
	private String ipV6ConfigurationMethod = NO_DATA;
	private String dnsServerAddresses = NO_DATA;
	private String ftpProxyEnabled = NO_DATA;
	private String ftpPassiveMode = NO_DATA;
	private String gopherProxyEnabled = NO_DATA;
	private String httpProxyEnabled = NO_DATA;
	private String httpsProxyEnabled = NO_DATA;
	private String rtspProxyEnabled = NO_DATA;
	private String socksProxyEnabled = NO_DATA;
	
	private String ethernetMACAddress = NO_DATA;
	private String ethernetMediaOptions = NO_DATA;
	private String ethernetMediaSubtype = NO_DATA;
	
	private String name = NO_DATA;
	private String proxyConfigurationMethod = NO_DATA;
	private String proxyPackFile = NO_DATA;
	/**
	 * Outer key is the section name, inner map goes from item key to value. It stays null until
	 * the first addItem, which is why every getter and toString test for null first.
	 */
	private Hashtable<String, Hashtable <String, String>> mDevicesData = null;

	public NetworkDevice() {}
	
	/**
	 * Null is ignored, so the earlier value or NO_DATA is kept; an empty string is stored, unlike
	 * in setName.
	 */
	public void setIpV4Addresses(String ipV4AddressesOrg) {
		if(ipV4AddressesOrg != null) {
			this.ipV4Addresses = ipV4AddressesOrg;
		}
	}
	
	/**
	 * Builds the table lazily and creates a section's inner map on its first item; a later call
	 * with the same section and key replaces the old value. Hashtable throws NullPointerException
	 * for a null key or value, and the empty catch absorbs it. For a new section with a null
	 * value, the throw happens before the inner map is attached, so the section is not added.
	 */
	public void addItem(String deviceName, String keyName, String value){		
		try {
			//check if data is not null
			if(mDevicesData == null)
				mDevicesData = new Hashtable<String, Hashtable <String, String>>();
			
			//add data for deviceName
			if(!mDevicesData.containsKey(deviceName))	{
				Hashtable <String, String> items = new Hashtable <String, String>();
				items.put(keyName, value);
				mDevicesData.put(deviceName, items);
			}
			else {
				Hashtable <String, String> items = mDevicesData.get(deviceName);
				items.put(keyName, value);
				
			}
		}
		catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Looks up section IPv4, key Addresses. For example, after addItem("IPv4", "Addresses", "A")
	 * and then setIpV4Addresses("B"), this returns "A"; with no such item it returns "B", or "no
	 * data" if no setter ran.
	 */
	public String getIpV4Addresses() {
			//check data
		return (mDevicesData != null && mDevicesData.containsKey(IPv4)) ? 
					(mDevicesData.get(IPv4).containsKey(Addresses)? mDevicesData.get(IPv4).get(Addresses) : ipV4Addresses) :
					  ipV4Addresses;
	}
	
	public void setRouter(String routerOrg) {
		if(routerOrg != null) {
			this.router = routerOrg;
		}
	}
	
	/**
	 * Same fallback rule, reading key Router from the IPv4 section.
	 */
	public String getRouter() {
		return (mDevicesData != null && mDevicesData.containsKey(IPv4)) ? 
				(mDevicesData.get(IPv4).containsKey(Router)? mDevicesData.get(IPv4).get(Router) : router) :
				  router;
	}
	
	public void setSubnetMasks(String subnetMasks) {
		if(subnetMasks != null) {
			this.subnetMasks = subnetMasks;
		}
	}
	
	/**
	 * Subnet masks also come from the IPv4 section, under key "Subnet Masks".
	 */
	public String getSubnetMasks() {
		return mDevicesData != null && mDevicesData.containsKey(IPv4) ? 
				(mDevicesData.get(IPv4).containsKey(Subnet_Masks)? mDevicesData.get(IPv4).get(Subnet_Masks) : subnetMasks) : 
				subnetMasks;
	}
	
	public void setIpV6ConfigurationMethod(String ipV6ConfigurationMethod) {
		if (ipV6ConfigurationMethod != null) {
			this.ipV6ConfigurationMethod = ipV6ConfigurationMethod;
		}
	}

	/**
	 * Reads the IPv6 section, not IPv4, under key "Configuration Method".
	 */
	public String getIpV6ConfigurationMethod() {
		return mDevicesData != null && mDevicesData.containsKey(IPv6) ? 
				(mDevicesData.get(IPv6).containsKey(Configuration_Method)? mDevicesData.get(IPv6).get(Configuration_Method) : ipV6ConfigurationMethod) :
				ipV6ConfigurationMethod;
	}
	
	public void setDnsServerAddresses(String dnsServerAddresses) {
		if (dnsServerAddresses != null) {
			this.dnsServerAddresses = dnsServerAddresses;
		}		
	}
	
	/**
	 * Reads the DNS section under key "Server Addresses".
	 */
	public String getDnsServerAddresses() {
		return mDevicesData != null && mDevicesData.containsKey(DNS) ? 
				(mDevicesData.get(DNS).containsKey(Server_Addresses)? mDevicesData.get(DNS).get(Server_Addresses) : dnsServerAddresses) :
				  dnsServerAddresses;
	}
	
	public void setFtpProxyEnabled(String ftpProxyEnabled) {
		if(ftpProxyEnabled != null) {
			this.ftpProxyEnabled = ftpProxyEnabled;
		}
	}
	
	/**
	 * This and the other proxy getters below all read the Proxies section, each with its own item
	 * key and fallback field.
	 */
	public String getFtpProxyEnabled() {
		return mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(FTP_Proxy_Enabled)? mDevicesData.get(Proxies).get(FTP_Proxy_Enabled) : ftpProxyEnabled) : 
				  ftpProxyEnabled;		
	}
	
	public void setFtpPassiveMode(String ftpPassiveMode) {
		if(ftpPassiveMode != null) {
			this.ftpPassiveMode = ftpPassiveMode;
		}
	}
	
	public String getFtpPassiveMode() {
		return mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(FTP_Passive_Mode)? mDevicesData.get(Proxies).get(FTP_Passive_Mode) : ftpPassiveMode) : 
				  ftpPassiveMode;		
	}
	
	public void setGopherProxyEnabled(String gopherProxyEnabled) {
		if(gopherProxyEnabled != null) {
			this.gopherProxyEnabled = gopherProxyEnabled;
		}
	}
	
	public String getGopherProxyEnabled() {
		return mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(Gopher_Proxy_Enabled)? mDevicesData.get(Proxies).get(Gopher_Proxy_Enabled) : gopherProxyEnabled) : 
				  gopherProxyEnabled;			
	}
	
	public void setHttpProxyEnabled(String httpProxyEnabled) {
		if(httpProxyEnabled != null) {
			this.httpProxyEnabled = httpProxyEnabled;
		}
	}
	
	public String getHttpProxyEnabled() {
		return mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(HTTP_Proxy_Enabled)? mDevicesData.get(Proxies).get(HTTP_Proxy_Enabled) : httpProxyEnabled) :
				  httpProxyEnabled;	
	}
	
	public void setHttpsProxyEnabled(String httpsProxyEnabled) {
		if(httpsProxyEnabled != null) {
			this.httpsProxyEnabled = httpsProxyEnabled;
		}		
	}
	
	public String getHttpsProxyEnabled() {
		return mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(HTTPS_Proxy_Enabled)? mDevicesData.get(Proxies).get(HTTPS_Proxy_Enabled) : httpsProxyEnabled) :
				   httpsProxyEnabled;			
	}
	
	public void setRtspProxyEnabled(String rtspProxyEnabled) {
		if(rtspProxyEnabled != null) {
			this.rtspProxyEnabled = rtspProxyEnabled;
		}
	}
	
	public String getRtspProxyEnabled() {
		return mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(RTSP_Proxy_Enabled)? mDevicesData.get(Proxies).get(RTSP_Proxy_Enabled) : rtspProxyEnabled) :
				  rtspProxyEnabled;				
	}
	
	public void setSocksProxyEnabled(String socksProxyEnabled) {
		if(socksProxyEnabled != null) {
			this.socksProxyEnabled = socksProxyEnabled;
		}
	}
	
	public String getSocksProxyEnabled() {
		return mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(SOCKS_Proxy_Enabled)? mDevicesData.get(Proxies).get(SOCKS_Proxy_Enabled) : socksProxyEnabled) :
				  socksProxyEnabled;				
	}
	
	//===================== Ethernet =======================
	public void setEthernetMACAddress(String ethernetMACAddress) {
		if (ethernetMACAddress != null) {
			this.ethernetMACAddress = ethernetMACAddress;
		}				
	}
	
	/**
	 * The three Ethernet getters read the Ethernet section under MAC Address, Media Options and
	 * Media Subtype.
	 */
	public String getEthernetMACAddress() {
		return mDevicesData != null && mDevicesData.containsKey(Ethernet) ? 
				(mDevicesData.get(Ethernet).containsKey(MAC_Address)? mDevicesData.get(Ethernet).get(MAC_Address) : ethernetMACAddress) :
				   ethernetMACAddress;
	}
	
	public void setEthernetMediaOptions(String ethernetMediaOptions) {
		if (ethernetMediaOptions != null) {
			this.ethernetMediaOptions = ethernetMediaOptions;
		}			
	}
	
	public String getEthernetMediaOptions() {
		return mDevicesData != null && mDevicesData.containsKey(Ethernet) ? 
				(mDevicesData.get(Ethernet).containsKey(Media_Options)? mDevicesData.get(Ethernet).get(Media_Options) : ethernetMediaOptions) :
				   ethernetMediaOptions;
	}
	
	public void setEthernetMediaSubtype(String ethernetMediaSubtype) {
		if (ethernetMediaSubtype != null) {
			this.ethernetMediaSubtype = ethernetMediaSubtype;
		}					
	}
	
	public String getEthernetMediaSubtype() {
		return mDevicesData != null && mDevicesData.containsKey(Ethernet) ? 
				(mDevicesData.get(Ethernet).containsKey(Media_Subtype)? mDevicesData.get(Ethernet).get(Media_Subtype) : ethernetMediaSubtype) :
				   ethernetMediaSubtype;
	}
	//======================================================
	public void setName(String name) {
		// Rejects null and whitespace-only names but stores the untrimmed original; for example "
		// eth0 " is kept with its spaces.
		if(name != null && name.trim().compareTo("") != 0) {
			this.name = name;
		}
	}
	
	/**
	 * Unlike the other getters, the name comes only from its field and is never looked up in
	 * mDevicesData.
	 */
	public String getName() {
		return name;
	}
	
	public void setProxyConfigurationMethod(String proxyConfigurationMethod) {	
		// Same rule as setName: null or blank input leaves the current value (initially NO_DATA).
		if(proxyConfigurationMethod != null && proxyConfigurationMethod.trim().compareTo("") != 0) {
			  this.proxyConfigurationMethod = proxyConfigurationMethod;
		}
	}
	
	/**
	 * Has no backing field or setter, so it returns NO_DATA whenever the Proxies section or its
	 * "Auto Configure Enabled" item is missing.
	 */
	public String getAUTOConfigurationEnabled() {
		return mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(AUTO_Configuration_Enabled)? mDevicesData.get(Proxies).get(AUTO_Configuration_Enabled) : NO_DATA) :
				   NO_DATA;
		
	}
	
	/**
	 * The table value under Proxies / "Proxy Configuration Method" takes precedence over anything
	 * passed to setProxyConfigurationMethod.
	 */
	public String getProxyConfigurationMethod() {
		String confMethod =  mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(Proxy_Configuration_Method) ? mDevicesData.get(Proxies).get(Proxy_Configuration_Method) : proxyConfigurationMethod) : 
				  proxyConfigurationMethod;
		return confMethod;
	}

	public void setProxyPackFile(String proxyPackFile) {
		// Null or blank input is ignored, as in setName.
		if(proxyPackFile != null && proxyPackFile.trim().compareTo("") != 0) {
			this.proxyPackFile = proxyPackFile;
		}
	}
	
	/**
	 * The table key here is "Auto Configure URL", while the fallback comes from setProxyPackFile.
	 */
	public String getProxyPackFile() {
		return mDevicesData != null && mDevicesData.containsKey(Proxies) ? 
				(mDevicesData.get(Proxies).containsKey(Auto_Configure_URL)? mDevicesData.get(Proxies).get(Auto_Configure_URL) : proxyPackFile) :
				   proxyPackFile;				
	}
	
	@Override
	public String toString(){
		// Prints the whole nested table through Hashtable.toString. When addItem never ran, it
		// returns "No data", whose capital N differs from NO_DATA.
		return ((mDevicesData != null) ? mDevicesData.toString() : "No data");
	}
}
