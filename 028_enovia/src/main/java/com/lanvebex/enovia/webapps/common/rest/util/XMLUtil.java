/*
 * Reads Channels.xml from the working directory with JAXB, passing validation events to a
 * ComponentValidationEventHandler, and prints each channel's name, description, type, roles, type
 * pattern, where clause, selects and program selects to standard output, with a separator line
 * after each channel.
 */
package com.lanvebex.enovia.webapps.common.rest.util;

import com.lanvebex.enovia.webapps.common.rest.entity.Channel;
import com.lanvebex.enovia.webapps.common.rest.entity.Channels;
import com.lanvebex.enovia.webapps.common.rest.entity.ProgramSelectable;
import com.lanvebex.enovia.webapps.common.rest.entity.Selectable;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class XMLUtil {

	public static void main(String[] args)  {
		try {

			File file = new File("Channels.xml");
			// Building the context from a package name makes JAXB find the bound classes in that
			// package through its ObjectFactory or jaxb.index.
			JAXBContext jaxbContext = JAXBContext.newInstance("com.lanvebex.enovia.webapps.common.rest.entity");

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			// The handler must be set before unmarshal so that events raised while the file is
			// read reach it.
			jaxbUnmarshaller.setEventHandler(new ComponentValidationEventHandler());
			Channels channels = (Channels) jaxbUnmarshaller.unmarshal(file);

			List<Channel> channelList = channels.getChannel();

			// Each list is checked for null before looping, so a missing list prints nothing for
			// that part.
			if(channelList != null){
				for(Channel channel : channelList){
					System.out.println("channel name: " + channel.getName());
					System.out.println("channel description: " + channel.getDescription());
					System.out.println("channel type: " + channel.getChannelType());
					List<String> roles = channel.getRole();
					if(roles != null){
						for(String role : roles){
							System.out.println("channel role: " + role);
						}
					}
					System.out.println("channel type pattern: " + channel.getTypePattern());
					System.out.println("channel where: " + channel.getWhere());

					List<Selectable> selectList = channel.getSelect();
					if(selectList != null){
						for(Selectable select : selectList){
							System.out.println("channel select id: " + select.getId() + " expression: " + select.getExpression());
						}
					}

					List<ProgramSelectable> programSelectList = channel.getProgramSelect();
					if(programSelectList != null){
						for(ProgramSelectable select : programSelectList){
							System.out.println("channel select id: " + select.getId() + " program: " + select.getProgram() + " method: " + select.getMethod());
						}
					}

					System.out.println("------------------------------------------------");
				}
			}


		} catch (JAXBException e) {
			// A JAXBException, for example from a missing or malformed file, is printed with its
			// stack trace, and main then returns normally.
			System.out.println("JAXB Exception: "+e.getMessage());
			e.printStackTrace();
		}

	}
}
