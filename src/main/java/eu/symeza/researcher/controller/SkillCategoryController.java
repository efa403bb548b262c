/*
 * Manages skill categories under /skill-categories. Listing, hierarchy and single reads are open
 * at method level, while create, update and delete require the portal admin authority. Create and
 * update both go through the same save call on the constructor-injected service, and update
 * differs only in first copying the path id into the body.
 */
package eu.symeza.researcher.controller;

import eu.symeza.researcher.dto.SkillCategoryDTO;
import eu.symeza.researcher.dto.SkillCategoryHierarchyDTO;
import eu.symeza.researcher.services.SkillCategoryService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/skill-categories")
public class SkillCategoryController {

    /**
     * Final field, set once by the constructor.
     */
    private final SkillCategoryService skillCategoryService;

    @GetMapping
    public ResponseEntity<List<SkillCategoryDTO>> getAllSkillCategories() {
        // Returns the flat list of categories without their skills.
        return ResponseEntity.ok(skillCategoryService.findAll());
    }

    @GetMapping("/hierarchy")
    public ResponseEntity<List<SkillCategoryHierarchyDTO>> getHierarchy() {
        // The hierarchy view comes from a separate service call that loads each category together
        // with its skills.
        return ResponseEntity.ok(skillCategoryService.findAllWithSkills());
    }

    @GetMapping("/{id}")
    public ResponseEntity<SkillCategoryDTO> getSkillCategory(@PathVariable Long id) {
        return ResponseEntity.ok(skillCategoryService.findById(id));
    }

    @PostMapping
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN)")
    public ResponseEntity<SkillCategoryDTO> createSkillCategory(@RequestBody SkillCategoryDTO skillCategoryDTO) {
        // The body is passed to save as it arrives, including any id it carries, and the result is
        // returned with 201.
        return ResponseEntity.status(HttpStatus.CREATED).body(skillCategoryService.save(skillCategoryDTO));
    }

    @PutMapping("/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN)")
    public ResponseEntity<SkillCategoryDTO> updateSkillCategory(@PathVariable Long id, @RequestBody SkillCategoryDTO skillCategoryDTO) {
        // The path id overwrites any id in the body before the same save used for creation, so PUT
        // /skill-categories/5 always targets id 5.
        skillCategoryDTO.setId(id);
        return ResponseEntity.ok(skillCategoryService.save(skillCategoryDTO));
    }

    @DeleteMapping("/{id}")
    @PreAuthorize("hasAnyAuthority(@AuthorizationService.PORTAL_ADMIN)")
    public ResponseEntity<Void> deleteSkillCategory(@PathVariable Long id) {
        // Returns 204 with an empty body after the service deletes the category.
        skillCategoryService.delete(id);
        return ResponseEntity.noContent().build();
    }

    /**
     * The only constructor, so Spring injects the service through it.
     */
    public SkillCategoryController(final SkillCategoryService skillCategoryService) {
        this.skillCategoryService = skillCategoryService;
    }
}
