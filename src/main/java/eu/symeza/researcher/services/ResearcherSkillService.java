/*
 * Keeps the skills attached to researchers, converting between entities and DTOs through
 * SkillMapper. Single saves, bulk saves and full replacement all go through save. Only replaceAll
 * runs as one transaction, so its delete and the saves that follow commit or roll back together.
 */
package eu.symeza.researcher.services;

import eu.symeza.researcher.dto.ResearcherSkillDTO;
import eu.symeza.researcher.mapper.SkillMapper;
import eu.symeza.researcher.postgresql.ResearcherSkill;
import eu.symeza.researcher.repositories.ResearcherSkillRepository;
import eu.symeza.researcher.utils.NotFound;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResearcherSkillService {

    @Autowired
    private ResearcherSkillRepository researcherSkillRepository;

    @Autowired
    private SkillMapper skillMapper;

    public ResearcherSkillDTO findById(Long id) {
        return skillMapper.toDto(findSkill(id));
    }

    /**
     * Only skillId and level are copied from the DTO; the stored row keeps its own id and
     * researcher.
     */
    public ResearcherSkillDTO update(Long id, ResearcherSkillDTO dto) {
        ResearcherSkill skill = findSkill(id);
        skill.setSkillId(dto.getSkillId());
        skill.setLevel(dto.getLevel());
        return skillMapper.toDto(researcherSkillRepository.save(skill));
    }

    public void delete(Long id) {
        researcherSkillRepository.deleteById(id);
    }

    public List<ResearcherSkillDTO> findByResearcherId(Long researcherId) {
        return skillMapper.toSkillDtoList(researcherSkillRepository.findByResearcherId(researcherId));
    }

    public ResearcherSkillDTO save(ResearcherSkillDTO dto) {
        return skillMapper.toDto(researcherSkillRepository.save(skillMapper.toEntity(dto)));
    }

    /**
     * The DTOs passed in are changed in place, since each one gets researcherId set before saving.
     * The results follow the input order, and an empty list saves nothing.
     */
    public List<ResearcherSkillDTO> saveAll(Long researcherId, List<ResearcherSkillDTO> dtos) {
        dtos.forEach(dto -> dto.setResearcherId(researcherId));
        return dtos.stream().map(this::save).toList();
    }

    @Transactional
    public List<ResearcherSkillDTO> replaceAll(Long researcherId, List<ResearcherSkillDTO> dtos) {
        // Because the delete comes first, passing an empty list leaves the researcher with no
        // skills.
        researcherSkillRepository.deleteByResearcherId(researcherId);
        return saveAll(researcherId, dtos);
    }

    private ResearcherSkill findSkill(Long id) {
        return researcherSkillRepository.findById(id).orElseThrow(() -> NotFound.of("Researcher skill"));
    }
}
