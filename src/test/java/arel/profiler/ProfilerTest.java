/*
 * Checks the profiler against the running Linux machine and against files the tests build
 * themselves. It covers memory and processor from /proc/meminfo and lscpu, the default X screen,
 * network interfaces, a USB folder watched by the monitor, a bundle's Info.plist class path, free
 * space, permission modes and small platform helpers. Temporary files come from the
 * TemporaryFolder rule, and the JVM-wide user.dir property is restored in a finally block.
 */
package arel.profiler;

import static org.junit.Assert.*;

import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

public class ProfilerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs a command and returns the rest of the first output line that starts with prefix,
     * trimmed, or null when no line does; for example "MemTotal:   8000000 kB" with prefix
     * "MemTotal:" gives "8000000 kB".
     */
    private static String firstLine(String[] command, String prefix) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ProcessBuilder(command).start().getInputStream()));
        for (String line; (line = reader.readLine()) != null; )
            if (line.startsWith(prefix))
                return line.substring(prefix.length()).trim();
        return null;
    }

    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /**
     * Returns the nine rwx characters of the file's POSIX permissions, such as "rw-r-----", so
     * these checks need a POSIX file system.
     */
    private static String mode(File file) throws Exception {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
    }

    @Test
    public void hardwareInfoIsTheMachines() throws Exception {
        HardwareInfo hardware = Profiler.getProfiler().getHardwareInfo();
        // MemTotal is in kB, so dividing by 1048576 gives GB before rounding: 8000000 kB is about
        // 7.63, which is expected as "8 GB".
        long kB = Long.parseLong(firstLine(new String[] {"cat", "/proc/meminfo"}, "MemTotal:").replace("kB", "").trim());
        assertEquals(Math.round(kB / 1048576.0) + " GB", hardware.getMemory());
        assertEquals(firstLine(new String[] {"lscpu"}, "Model name:"), hardware.getProcessorName());
        // A HardwareInfo built from explicit values must return its fourth argument as the
        // processor speed.
        HardwareInfo given = new HardwareInfo("iMac", "iMac7,1", "Core 2 Duo", "2.4 GHz", "1", "2", "4 MB", "2 GB",
                "800 MHz", "IM71", "1.2", "W8", null);
        assertEquals("2.4 GHz", given.getProcessorSpeed());
    }

    @Test
    public void cpuLevelAndModelIdentifierRules() {
        HardwareInfo hardware = Profiler.getProfiler().getHardwareInfo();
        // Each pair is a speed and its expected level: up to 800 MHz is 0, 801 to 1000 MHz is 1
        // and above that is 2; GHz values follow the same bounds, so 0.8 GHz is 0 and 1.01 GHz is
        // 2.
        String[][] speeds = {{"800 MHz", "0"}, {"801 MHz", "1"}, {"1000 MHz", "1"}, {"1.01 GHz", "2"}, {"0.8 GHz", "0"}};
        for (String[] speed : speeds) {
            hardware.addHardareInfo(HardwareInfo.PROCESSOR_SPEED, speed[0]);
            // The static getCPULevel() must see the speed just set on the instance, so this relies
            // on getProfiler() returning the same object each time; the speed string serves as the
            // failure message.
            assertEquals(speed[0], Byte.parseByte(speed[1]), Profiler.getCPULevel());
        }
        hardware.addHardareInfo(HardwareInfo.MODEL_IDENTIFIER, "MacBookAir1,1");
        // The lowercased constant must still match "MacBookAir1,1", so the comparison is expected
        // to ignore case, while a different family must not match.
        assertTrue(Profiler.getProfiler().isModelIdentifier(ModelIdentifierEnum.MAC_BOOK_AIR.toLowerCase()));
        assertFalse(Profiler.getProfiler().isModelIdentifier(ModelIdentifierEnum.IMAC));
    }

    @Test
    public void displayResolutionIsTheXScreens() {
        // The first display's resolution must read as "width x height" of the default screen's
        // current mode.
        DisplayMode mode = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
        Display display = (Display) Profiler.getProfiler().getGraphicsInfo().getDisplays().get(0);
        assertEquals(mode.getWidth() + " x " + mode.getHeight(), display.getResolution());
        GraphicsInfo graphics = new GraphicsInfo();
        Display added = new Display();
        added.setResolution("1024 x 768");
        graphics.addDisplay(added);
        graphics.setVendor("ATI");
        assertEquals(Arrays.asList(added), graphics.getDisplays());
        assertEquals("1024 x 768", added.getResolution());
        assertEquals("ATI", graphics.getVendor());
    }

    @Test
    public void networkDevicesHaveTheInterfacesAddresses() throws Exception {
        int checked = 0;
        // For every active device, the interface with the same name must report the same MAC
        // address and each of its IPv4 addresses.
        for (NetworkDevice device : Profiler.getProfiler().getActiveNetworkDevices()) {
            NetworkInterface nic = NetworkInterface.getByName(device.getName());
            if (nic == null)
                continue; // down, with no address
            StringBuilder mac = new StringBuilder();
            // Builds the MAC as lowercase two-digit hex pairs joined by colons; for example bytes
            // 0, 26 and 255 give "00:1a:ff".
            for (byte b : nic.getHardwareAddress())
                mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
            assertEquals(mac.toString(), device.getEthernetMACAddress());
            for (InetAddress address : Collections.list(nic.getInetAddresses()))
                if (address instanceof Inet4Address) {
                    // getIpV4Addresses() holds the addresses joined by ", ", so each interface
                    // address is looked up in the split list.
                    assertTrue(Arrays.asList(device.getIpV4Addresses().split(", ")).contains(address.getHostAddress()));
                    checked++;
                }
        }
        // At least one address must have been compared, so a run that finds no matching interface
        // fails instead of passing with nothing checked.
        assertTrue(checked > 0);
        NetworkDevice given = new NetworkDevice();
        given.setIpV4Addresses("10.0.0.2");
        assertEquals("10.0.0.2", given.getIpV4Addresses());
    }

    @Test
    public void usbMonitorReportsDevicesAddedAndRemoved() throws Exception {
        Profiler profiler = Profiler.getProfiler();
        // Intervals of 500 and 180001 ms are rejected and 1000 ms is accepted, so the monitor
        // below polls with a 1000 ms interval.
        assertFalse(profiler.setCheckInterval(500));
        assertFalse(profiler.setCheckInterval(180001));
        assertTrue(profiler.setCheckInterval(1000));
        // USB_DEVICES names the folder the monitor lists; each subfolder, like 1-1, is one device
        // holding its attribute files.
        File usb = new File(System.getenv("USB_DEVICES"));
        File camera = new File(usb, "1-1");
        File unplugged = new File(usb, ".1-1"); // the stand-in lists no hidden folder
        // The device's files are written while its folder has the hidden name, so the rename below
        // makes the device appear with every attribute already in place.
        unplugged.mkdirs();
        String[][] files = {{"product", "Test Camera"}, {"manufacturer", "Acme"}, {"idVendor", "046d"},
                {"idProduct", "0825"}, {"version", " 2.00"}};
        for (String[] file : files)
            write(new File(unplugged, file[0]), file[1] + "\n");
        // Listener callbacks may come from another thread, so they pass their text through a
        // blocking queue that the test polls.
        final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
        profiler.addProfileListener(new ProfileListener() {
            public void usbDeviceAdded(ProfilerEvent e) { events.add("added " + e.getDevice().getName()); }
            public void usbDeviceRemoved(ProfilerEvent e) { events.add("removed " + e.getDevice().getName()); }
        });
        profiler.startMonitor();
        try {
            // Waits a little over one interval so the monitor has its first listing before the
            // device appears and then reports it as added.
            Thread.sleep(1500);
            assertTrue(unplugged.renameTo(camera));
            // poll returns null after 5 seconds with no event, which fails the comparison; the
            // reported name is the text of the product file.
            assertEquals("added Test Camera", events.poll(5, TimeUnit.SECONDS));
            assertTrue(camera.renameTo(unplugged));
            assertEquals("removed Test Camera", events.poll(5, TimeUnit.SECONDS));
        } finally {
            // Stopping the monitor and restoring the hidden name run even when an assertion fails,
            // so the folder is left as the test found it.
            profiler.stopMonitor();
            camera.renameTo(unplugged);
        }
        // Writes one device in the topology, descriptor, product and string lines of the Linux USB
        // devices file.
        File linuxDevices = tmp.newFile("devices"); // the layout of Linux's /proc/bus/usb/devices
        write(linuxDevices, "T:  Bus=01 Lev=01 Prnt=01 Port=00 Cnt=01 Dev#=  2 Spd=480  MxCh= 0\n"
                + "D:  Ver= 2.00 Cls=ef(misc ) Sub=02 Prot=01 MxPS=64 #Cfgs=  1\n"
                + "P:  Vendor=046d ProdID=0825 Rev= 0.10\nS:  Manufacturer=Acme\nS:  Product=Test Camera\n");
        // Reflection points the private static path at the temporary file, so the private Linux
        // parser reads that file.
        Field path = Profiler.class.getDeclaredField("CT_PROC_BUS_USB_DEVICES");
        path.setAccessible(true);
        path.set(null, linuxDevices.getPath());
        Method linux = Profiler.class.getDeclaredMethod("buildDevicesList_Linux", HashSet.class);
        linux.setAccessible(true);
        // The set passed in holds a device that is not in the file, yet the result holds only the
        // camera, printed as product, version, manufacturer, product id and vendor id; the leading
        // blank of the version is gone.
        HashSet devices = (HashSet) linux.invoke(profiler, new HashSet(Arrays.asList(new Device("Unplugged"))));
        assertEquals("[Test Camera, 2.00, Acme, 0825, 046d.]", devices.toString());
    }

    @Test
    public void jarResourceIsAddedOnceToTheBundlesClassPath() throws Exception {
        // Builds a minimal bundle: Contents holds an Info.plist whose Java dictionary has a
        // ClassPath array with one $JAVAROOT jar, and Resources serves as the working folder.
        File contents = new File(tmp.getRoot(), "X.app/Contents");
        File resources = new File(contents, "Resources");
        resources.mkdirs();
        File plist = new File(contents, "Info.plist");
        write(plist, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>"
                + "<key>CFBundleName</key><string>X</string><key>Java</key><dict>"
                + "<key>ClassPath</key><array><string>$JAVAROOT/a.jar</string></array>"
                + "<key>JVMVersion</key><string>1.5+</string><key>Heap</key><integer>64</integer>"
                + "<key>Debug</key><true/></dict></dict></plist>");
        String userDir = System.getProperty("user.dir");
        try {
            // addJarResource locates the plist from user.dir, so this JVM-wide property is
            // switched here and put back in finally.
            System.setProperty("user.dir", resources.getPath());
            Profiler.addJarResource("b.jar");
            // Adding b.jar twice must leave it listed once; the file is then saved for the later
            // comparison.
            Profiler.addJarResource("b.jar");
            byte[] written = Files.readAllBytes(plist.toPath());
            // An empty name, and then a user.dir that is not the Resources folder, must both leave
            // the plist unchanged byte for byte.
            Profiler.addJarResource("");
            System.setProperty("user.dir", contents.getPath());
            Profiler.addJarResource("c.jar");
            assertArrayEquals(written, Files.readAllBytes(plist.toPath()));
            System.setProperty("user.dir", resources.getPath());
            // getJarResource() returns the names without the $JAVAROOT prefix, in ClassPath order.
            assertEquals(Arrays.asList("a.jar", "b.jar"), Profiler.getJarResource());
        } finally {
            System.setProperty("user.dir", userDir);
        }
        // Parsing the rewritten plist shows that the other keys kept their types: a string, an
        // integer, a boolean and a version string.
        NSDictionary root = (NSDictionary) PropertyListParser.parse(plist);
        NSDictionary java = (NSDictionary) root.objectForKey("Java");
        assertEquals("X", root.objectForKey("CFBundleName").toJavaObject());
        assertEquals(64, java.objectForKey("Heap").toJavaObject());
        assertEquals(Boolean.TRUE, java.objectForKey("Debug").toJavaObject());
        assertEquals("1.5+", java.objectForKey("JVMVersion").toJavaObject());
    }

    @Test
    public void savingChecksRoomPathAndFile() throws Exception {
        File dir = tmp.newFolder("save");
        File file = tmp.newFile("f.txt");
        long free = dir.getUsableSpace();
        // The Unix free-space figure must be within 1 percent of Java's usable space.
        assertEquals(free, Profiler.getFreeSpaceOnUnix(dir.getPath()), free / 100.0);
        // isSavable returns 0 when the folder has room for the size, 1 when it does not, and 3 for
        // a null path or a path naming a file.
        assertEquals(0, Profiler.isSavable(dir.getPath(), free / 2));
        assertEquals(1, Profiler.isSavable(dir.getPath(), free * 2));
        assertEquals(3, Profiler.isSavable(null, 1));
        assertEquals(3, Profiler.isSavable(file.getPath(), 1));
        // canWriteFile returns 0 for a file into an existing folder, 3 when the target is itself a
        // folder, 5 when the folder is missing and 2 when the folder path names a file.
        assertEquals(0, Profiler.canWriteFile(dir.getPath(), file));
        assertEquals(3, Profiler.canWriteFile(dir.getPath(), dir));
        assertEquals(5, Profiler.canWriteFile(new File(dir, "missing").getPath(), file));
        assertEquals(2, Profiler.canWriteFile(file.getPath(), file));
        // changeFileToTmp keeps the name under java.io.tmpdir, and getAlternativeFile is expected
        // to return the very object it was given here.
        assertEquals(new File(System.getProperty("java.io.tmpdir"), "f.txt"), Profiler.changeFileToTmp(file));
        assertSame(file, Profiler.getAlternativeFile(file));
    }

    @Test
    public void readOnlyModesAreSetAndCleared() throws Exception {
        // Names with spaces check that paths containing blanks are handled as whole paths.
        File file = tmp.newFile("one two.txt");
        assertTrue(Profiler.changeReadOnly(file, true));
        // Read-only leaves only the owner's read bit; clearing it gives the owner read, write and
        // execute and gives nothing to group or others.
        assertEquals("r--------", mode(file));
        assertTrue(Profiler.changeReadOnly(file, false));
        assertEquals("rwx------", mode(file));
        assertFalse(Profiler.changeReadOnly(new File(tmp.getRoot(), "missing"), true));
        File folder = tmp.newFolder("my files");
        File a = new File(folder, "a.txt");
        File b = new File(folder, "b.dat");
        write(a, "a");
        write(b, "b");
        // The folder form must change every file inside the folder, as the modes of a and b show.
        assertTrue(Profiler.changeReadOnlyFilesInFolder(folder, true));
        assertEquals("r--------", mode(a));
        assertEquals("r--------", mode(b));
        assertTrue(Profiler.changeReadOnlyFilesInFolder(folder, false));
        assertEquals("rwx------", mode(b));
    }

    @Test
    public void platformHelpers() {
        // The OS type must be 1 or 2; toByteArray reads hex digit pairs in either case, so
        // "0aFf10" gives 10, -1 and 16.
        assertTrue(Profiler.getOSType() == 1 || Profiler.getOSType() == 2);
        assertEquals(".jnilib", Profiler.getOSLibExtension());
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0x10}, Profiler.toByteArray("0aFf10"));
    }
}
