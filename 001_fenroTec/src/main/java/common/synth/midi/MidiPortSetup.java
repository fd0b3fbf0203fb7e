/*
 * Keeps the configured default MIDI port names in static fields and opens ports by name. Each open
 * method builds an input or output port object, which only confirms that a matching device exists
 * and throws otherwise. showMidiError logs a failure and can also tell the user that the named
 * port seems disconnected.
 */
package common.synth.midi;

import common.AppLog;
import common.BaseFrame;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JOptionPane;

public class MidiPortSetup
{    
  // the configured default port names
  private static String bothInputPort;
  private static String outputPort;
  private static String inputPort;
  private static String fallbackInputPort;
  private static String fallbackOutputPort;
  private static String secondaryInputPort;

  public static void selectPrimaryChannel(int channel)
  {
  }   
   
  public static void selectSecondaryChannel(int channel)
  {       
  }  
  
  public static void selectBothChannels(int channel)
  {
  }
  
  public static void resetChannel(int channel)
  {      
  } 
  
  public static void clearChannel(int channel)
  {
  }   

  public static void selectNoChannel(int channel)
  {      
  }
           
  /**
   * The created port is not kept, so the only effect is the device lookup. A caller catches
   * MidiUnavailableException to report a missing device, for example through showMidiError.
   */
  public static void openInputPort(String portName) throws MidiUnavailableException
  {
  	new MidiInputPort(portName);
  }

  public static void openSecondaryInputPort(String portName) throws MidiUnavailableException
  {
  	new MidiInputPort(portName);
  }
  
  public static void openBothInputPorts(String portName) throws MidiUnavailableException
  {
  	new MidiInputPort(portName);
  }

  public static void openFallbackInputPort(String portName) throws MidiUnavailableException
  {
  	new MidiInputPort(portName);
  }

  /**
   * Does the same lookup as the input openers, but accepts only devices that can receive.
   */
  public static void openOutputPort(String portName) throws MidiUnavailableException
  {
  	new MidiOutputPort(portName);
  }

  public static void openFallbackOutputPort(String portName) throws MidiUnavailableException
  {
  	new MidiOutputPort(portName);
  }

  /**
   * Each setter only stores the name; nothing here opens or checks the port.
   */
  public static void setBothInputPort(String portName)
  {
  	bothInputPort = portName;
  }

  public static void setOutputPort(String portName)
  {
  	outputPort = portName;
  }

  public static void setInputPort(String portName)
  {
  	inputPort = portName;
  }

  public static void setFallbackInputPort(String portName)
  {
  	fallbackInputPort = portName;
  }

  public static void setFallbackOutputPort(String portName)
  {
  	fallbackOutputPort = portName;
  }

  public static void setSecondaryInputPort(String portName)
  {
  	secondaryInputPort = portName;
  }

  /**
   * port labels the failing setting and name is the device shown in the dialog. When show is false
   * the error is only logged.
   */
  public static void showMidiError(BaseFrame parent, Exception e, String port, String name, boolean show)
  {
  	 AppLog.logError("MIDI Error on " + port, e);
     if (show)
       JOptionPane.showMessageDialog(parent, port + ": " + name + " does not appear to be connected.\n" +
    	                                       "Please check your MIDI port connections and " +
    	                                       BaseFrame.getProgramNameStatic() + " MIDI preference settings before continuing.",
    	                                        BaseFrame.getProgramNameStatic() + " Error", JOptionPane.ERROR_MESSAGE);		
  }
}
