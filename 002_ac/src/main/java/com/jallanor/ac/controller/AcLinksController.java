/*
 * Serves AcLink lists as JSON under /links, either every link or only those of one Linktype. Both
 * handlers delegate to AcLinksService inside read-only transactions on the acTransactionManager.
 */
package com.jallanor.ac.controller;

import com.jallanor.ac.enums.Linktype;
import com.jallanor.ac.registry.entity.AcLink;
import com.jallanor.ac.services.AcLinksService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/links")
public class AcLinksController {

	@Autowired
	private AcLinksService service;

	@RequestMapping(method = RequestMethod.GET)
	@ResponseBody
	@Transactional(value = "acTransactionManager", readOnly = true)
	public List<AcLink> getDto() {
		return service.getData();
	}

	/**
	 * Spring converts the {type} path segment to a Linktype constant. A segment that matches no
	 * constant fails that conversion, so this method and the service are never reached.
	 */
	@RequestMapping(value = "{type}", method = RequestMethod.GET)
	@ResponseBody
	@Transactional(value = "acTransactionManager", readOnly = true)
	public List<AcLink> getDto(@PathVariable("type") Linktype type) {
		return service.getData(type);
	}
}
