/*
 * Holds a machine's hardware description as strings, in two layers: fields set by the constructors
 * and package-private setters, and a key/value table filled by addHardareInfo. Each getter but
 * getBogomips returns the table entry for its key when present and otherwise the field. For model
 * identifier, processor name and processor speed the getter also tries a second key name before
 * falling back, so the table can hold either naming. After construction the property fields never
 * hold null, because every null constructor argument or setter value becomes NO_DATA.
 */
package arel.profiler;

import java.util.Hashtable;

public class HardwareInfo {

	public static final String MODEL_NAME = "Model Name";
	public static final String MODEL_IDENTIFIER = "Model Identifier";
	public static final String MODEL_IDENTIFIER_G5 = "Machine Model";
	public static final String PROCESSOR_NAME = "Processor Name";
	public static final String PROCESSOR_NAME_G5 = "CPU Type";
	public static final String PROCESSOR_SPEED = "Processor Speed";
	public static final String PROCESSOR_SPEED_G5 = "CPU Speed";
	public static final String NUMBER_OF_PROCESSORS = "Number Of Processors";
	public static final String TOTAL_NUMBER_OF_CORES = "Total Number Of Cores";
	public static final String L2_CACHE_PER_PROCESSOR = "L2 Cache (per processor)";
	public static final String MEMORY = "Memory";
	public static final String BUS_SPEED = "Bus Speed";
	public static final String BOOT_ROM_VERSION = "Boot ROM Version";
	public static final String SMC_VERSION = "SMC Version";
	public static final String SERIAL_NUMBER = "Serial Number";

	/**
	 * Null until the first addHardareInfo call; each getter checks for null first, and a null
	 * table means every getter returns its field.
	 */
	private Hashtable<String, String> mHardwareInfoTable = null;

	/**
	 * These null initial values never survive: both constructors assign each field, replacing null
	 * with NO_DATA.
	 */
	private String modelName = null;
	private String modelIdentifier = null;
	private String processorName = null;
	private String processorSpeed = null;
	private String numberOfProcessors = null;
	private String totalNumberOfCores = null;
	private String l2Cache = null;
	private String memory = null;
	private String busSpeed = null;
	private String bootROMVersion = null;
	private String smcVersion = null;
	private String serialNumber = null;

	public static final String NO_DATA = "no data";
	/**
	 * Thirteen, the same as the number of arguments the full constructor takes.
	 */
	public static final int NUM_OF_PROPERTIES = 13;

	/* For Linux */
	private String bogomips = null;

	/**
	 * Starts every property at NO_DATA by passing it for all thirteen arguments of the full
	 * constructor.
	 */
	public HardwareInfo() {
		this(NO_DATA, NO_DATA, NO_DATA, NO_DATA, NO_DATA, NO_DATA, NO_DATA,
				NO_DATA, NO_DATA, NO_DATA, NO_DATA, NO_DATA, NO_DATA);
	}

	/**
	 * Each null argument becomes NO_DATA, so callers may pass null for anything unknown; passing
	 * null for all thirteen gives the same state as the no-argument constructor.
	 */
	public HardwareInfo(String modelName, String modelIdentifier,
			String processorName, String processorSpeed,
			String numberOfProcessors, String totalNumberOfCores,
			String l2Cache, String memory, String busSpeed,
			String bootROMVersion, String smcVersion, String serialNumber,
			String bogomips) {
		
		
		if (modelName != null) {
			this.modelName = modelName;
		} else {
			this.modelName = NO_DATA;
		}

		if (modelIdentifier != null) {
			this.modelIdentifier = modelIdentifier;
		} else {
			this.modelIdentifier = NO_DATA;
		}

		if (processorName != null) {
			this.processorName = processorName;
		} else {
			this.processorName = NO_DATA;
		}

		if (processorSpeed != null) {
			this.processorSpeed = processorSpeed;
		} else {
			this.processorSpeed = NO_DATA;
		}

		if (numberOfProcessors != null) {
			this.numberOfProcessors = numberOfProcessors;
		} else {
			this.numberOfProcessors = NO_DATA;
		}

		if (totalNumberOfCores != null) {
			this.totalNumberOfCores = totalNumberOfCores;
		} else {
			this.totalNumberOfCores = NO_DATA;
		}

		if (l2Cache != null) {
			this.l2Cache = l2Cache;
		} else {
			this.l2Cache = NO_DATA;
		}

		if (memory != null) {
			this.memory = memory;
		} else {
			this.memory = NO_DATA;
		}

		if (busSpeed != null) {
			this.busSpeed = busSpeed;
		} else {
			this.busSpeed = NO_DATA;
		}

		if (bootROMVersion != null) {
			this.bootROMVersion = bootROMVersion;
		} else {
			this.bootROMVersion = NO_DATA;
		}

		if (smcVersion != null) {
			this.smcVersion = smcVersion;
		} else {
			this.smcVersion = NO_DATA;
		}

		if (serialNumber != null) {
			this.serialNumber = serialNumber;
		} else {
			this.serialNumber = NO_DATA;
		}

		if (bogomips != null) {
			this.bogomips = bogomips;
		} else {
			this.bogomips = NO_DATA;
		}
	}

	/**
	 * Stores or replaces the value for a key; the table is created on first use. Hashtable throws
	 * on a null key or value and the catch drops it, so such a pair is not stored and no error
	 * reaches the caller.
	 */
	public void addHardareInfo(String key, String value) {
		try {
			if (mHardwareInfoTable == null) {
				mHardwareInfoTable = new Hashtable<String, String>();
			}
			mHardwareInfoTable.put(key, value);
		} catch (Exception x) {

		}
	}

	/**
	 * Unlike the setters in Display and GraphicsInfo, passing null here resets the field to
	 * NO_DATA instead of leaving it unchanged. A table entry for MODEL_NAME still overrides
	 * whatever is set.
	 */
	void setModelName(String modelName) {
		if (modelName != null) {
			this.modelName = modelName;
		} else {
			this.modelName = NO_DATA;
		}
	}

	public String getModelName() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(MODEL_NAME)) ? mHardwareInfoTable.get(MODEL_NAME)
				: modelName;
	}

	void setModelIdentifier(String modelIdentifier) {
		if (modelIdentifier != null) {
			this.modelIdentifier = modelIdentifier;
		} else {
			this.modelIdentifier = NO_DATA;
		}
	}

	/**
	 * Three-step lookup: MODEL_IDENTIFIER in the table, then MODEL_IDENTIFIER_G5, then the field.
	 * If the table holds only the alternate key, that value is returned; if it holds both, the
	 * primary key wins.
	 */
	public String getModelIdentifier() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(MODEL_IDENTIFIER)) ? mHardwareInfoTable
				.get(MODEL_IDENTIFIER)
				: (mHardwareInfoTable != null && mHardwareInfoTable.containsKey(MODEL_IDENTIFIER_G5)) ? mHardwareInfoTable
						.get(MODEL_IDENTIFIER_G5)
						: modelIdentifier;
	}

	void setProcessorName(String processorName) {
		if (processorName != null) {
			this.processorName = processorName;
		} else {
			this.processorName = NO_DATA;
		}
	}

	/**
	 * Same order as getModelIdentifier: PROCESSOR_NAME, then PROCESSOR_NAME_G5, then the field.
	 */
	public String getProcessorName() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(PROCESSOR_NAME)) ? mHardwareInfoTable
				.get(PROCESSOR_NAME)
				: (mHardwareInfoTable != null && mHardwareInfoTable.containsKey(PROCESSOR_NAME_G5)) ? mHardwareInfoTable
						.get(PROCESSOR_NAME_G5)
						: processorName;
	}

	void setProcessorSpeed(String processorSpeed) {
		if (processorSpeed != null) {
			this.processorSpeed = processorSpeed;
		} else {
			this.processorSpeed = NO_DATA;
		}
	}

	/**
	 * Example: with only PROCESSOR_SPEED_G5 mapped to "2 GHz" in the table and the field at
	 * NO_DATA, the first test fails, the second finds the alternate key and "2 GHz" is returned.
	 */
	public String getProcessorSpeed() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(PROCESSOR_SPEED)) ? mHardwareInfoTable
				.get(PROCESSOR_SPEED)
				: (mHardwareInfoTable != null && mHardwareInfoTable.containsKey(PROCESSOR_SPEED_G5)) ? mHardwareInfoTable
						.get(PROCESSOR_SPEED_G5)
						: processorSpeed;
	}

	void setNumberOfProcessors(String numberOfProcessors) {
		if (numberOfProcessors != null) {
			this.numberOfProcessors = numberOfProcessors;
		} else {
			this.numberOfProcessors = NO_DATA;
		}
	}

	/**
	 * From here on each getter has a single key: the table entry if present, else the field.
	 */
	public String getNumberOfProcessors() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(NUMBER_OF_PROCESSORS)) ? mHardwareInfoTable
				.get(NUMBER_OF_PROCESSORS) : numberOfProcessors;
	}

	void setTotalNumberOfCores(String totalNumberOfCores) {
		if (totalNumberOfCores != null) {
			this.totalNumberOfCores = totalNumberOfCores;
		} else {
			this.totalNumberOfCores = NO_DATA;
		}
	}

	public String getTotalNumberOfCores() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(TOTAL_NUMBER_OF_CORES)) ? mHardwareInfoTable
				.get(TOTAL_NUMBER_OF_CORES) : totalNumberOfCores;
	}

	void setL2Cache(String l2Cache) {
		if (l2Cache != null) {
			this.l2Cache = l2Cache;
		} else {
			this.l2Cache = NO_DATA;
		}
	}

	public String getL2Cache() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(L2_CACHE_PER_PROCESSOR)) ? mHardwareInfoTable
				.get(L2_CACHE_PER_PROCESSOR) : l2Cache;
	}

	void setMemory(String memory) {
		if (memory != null) {
			this.memory = memory;
		} else {
			this.memory = NO_DATA;
		}

	}

	public String getMemory() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(MEMORY)) ? mHardwareInfoTable.get(MEMORY)
				: memory;
	}

	void setBusSpeed(String busSpeed) {
		if (busSpeed != null) {
			this.busSpeed = busSpeed;
		} else {
			this.busSpeed = NO_DATA;
		}
	}

	public String getBusSpeed() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(BUS_SPEED)) ? mHardwareInfoTable.get(BUS_SPEED)
				: busSpeed;
	}

	void setBootROMVersion(String bootROMVersion) {
		if (bootROMVersion != null) {
			this.bootROMVersion = bootROMVersion;
		} else {
			this.bootROMVersion = NO_DATA;
		}
	}

	public String getBootROMVersion() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(BOOT_ROM_VERSION)) ? mHardwareInfoTable
				.get(BOOT_ROM_VERSION) : bootROMVersion;
	}

	void setSmcVersion(String smcVersion) {
		if (smcVersion != null) {
			this.smcVersion = smcVersion;
		} else {
			this.smcVersion = NO_DATA;
		}
	}

	public String getSmcVersion() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(SMC_VERSION)) ? mHardwareInfoTable
				.get(SMC_VERSION) : smcVersion;
	}

	void setSerialNumber(String serialNumber) {
		if (serialNumber != null) {
			this.serialNumber = serialNumber;
		} else {
			this.serialNumber = NO_DATA;
		}
	}

	public String getSerialNumber() {
		return (mHardwareInfoTable != null && mHardwareInfoTable
				.containsKey(SERIAL_NUMBER)) ? mHardwareInfoTable
				.get(SERIAL_NUMBER) : serialNumber;
	}

	void setBogomips(String bogomips) {
		if (bogomips != null) {
			this.bogomips = bogomips;
		} else {
			this.bogomips = NO_DATA;
		}
	}

	/**
	 * Reads only the field; unlike the other getters it never consults the table, so a value added
	 * with addHardareInfo under any key does not change what this returns.
	 */
	public String getBogomips() {
		return this.bogomips;
	}
	
	/**
	 * Shows only table entries; values held only in fields, bogomips included, do not appear, and
	 * the result is empty when the table was never created.
	 */
	public String toString() {
		return (mHardwareInfoTable != null)? mHardwareInfoTable.toString() : "";
	}
	
}
