/*
 * Reads and writes skill categories as DTOs, and builds a two-level view that pairs each category
 * with its skills. A missing category becomes a 404 through NotFound.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.SkillCategoryDTO;
import eu.symeza.researcher.dto.SkillCategoryHierarchyDTO;
import eu.symeza.researcher.mapper.SkillMapper;
import eu.symeza.researcher.repositories.SkillCategoryRepository;
import eu.symeza.researcher.repositories.SkillRepository;
import eu.symeza.researcher.utils.NotFound;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SkillCategoryService {

    @Autowired
    private SkillCategoryRepository skillCategoryRepository;

    @Autowired
    private SkillRepository skillRepository;

    @Autowired
    private SkillMapper skillMapper;

    public List<SkillCategoryDTO> findAll() {
        return skillMapper.toCategoryDtoList(skillCategoryRepository.findAll());
    }

    /**
     * Runs one skill lookup per category, keyed by the category id, and copies the id, name and
     * description into each hierarchy entry. Every category yields exactly one entry, whether or
     * not it has skills.
     */
    public List<SkillCategoryHierarchyDTO> findAllWithSkills() {
        return skillCategoryRepository.findAll().stream().map(category -> new SkillCategoryHierarchyDTO(category.getId(),
                category.getName(), category.getDescription(), skillRepository.findByCategoryId(category.getId()))).toList();
    }

    public SkillCategoryDTO findById(Long id) {
        return skillMapper.toDto(skillCategoryRepository.findById(id).orElseThrow(() -> NotFound.of("Skill category")));
    }

    public SkillCategoryDTO save(SkillCategoryDTO dto) {
        return skillMapper.toDto(skillCategoryRepository.save(skillMapper.toEntity(dto)));
    }

    public void delete(Long id) {
        skillCategoryRepository.deleteById(id);
    }
}
